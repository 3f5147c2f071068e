/*
 * Keeps a stack of Robolectric activity controllers that mirrors the app's back stack. settle
 * repeatedly idles the main looper, launches activities the app started and destroys finished
 * ones, returning each result to the activity that asked for it. step parses a one-line command,
 * acts on the foreground and then settles. find, tap, root and print all read the foreground
 * window, which is a shown dialog when there is one and otherwise the top activity. The server,
 * the stack and the print counters are shared by every step.
 */
package com.zenrivan.herosquadgb;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.cocos.lib.JsbBridgeWrapper;
import com.blankj.utilcode.util.Utils;
import com.game.sdk.SdkNativeConstant;
import com.zenrotor.gamesdk.GameSdkState;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.sdk.data.SessionStore;
import sdkserver.SdkServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's and the player's part, for Play and the tests: starts the SDK server stand-in and
 * points the SDK's server setting at it, brings up the launcher activity from the manifest, runs
 * player steps and prints what the player would see.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class PlayHost {
    /** One server for the whole run: the SDK keeps the base URL it was first given. */
    protected static final SdkServer server = new SdkServer().start();
    /**
     * Controllers from bottom to top; the last is the foreground, and only it is left resumed.
     */
    protected final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** An activity started for a result -> the activity that asked for it. */
    private final Map<ActivityController<? extends Activity>, Activity> askers = new HashMap<>();
    /**
     * Once false, it stays false for the rest of the test, since JUnit creates a new instance for
     * each test.
     */
    private boolean launching = true;
    /**
     * toasts, scriptEvents and inbox count what print has already shown, so each print reports
     * only what is new.
     */
    private int toasts;
    private int scriptEvents;
    private int inbox;

    /** A new start of the game: no session or role kept, login required, the SDK at the server. */
    @Before
    public void newStart() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        // roleInfoJson is private, so reflection clears the role the SDK singleton kept from an
        // earlier test.
        Field role = InnerSdkManager.class.getDeclaredField("roleInfoJson");
        role.setAccessible(true);
        role.set(InnerSdkManager.getInstance(), "");
        SessionStore.token = null;
        GameSdkState.loginRequired = true;
        server.down = false;
        // The SDK reads these static settings; resetting them before every test keeps a test that
        // changed them from affecting the next one.
        SdkNativeConstant.serverHost = server.baseUrl();
        SdkNativeConstant.serverPath = "sdk/";
        SdkNativeConstant.collect = server.baseUrl();
    }

    @After
    public void forgetScriptListeners() {
        // Each test's application registers the script listeners anew.
        JsbBridgeWrapper.getInstance().removeAllListeners();
        // restart also calls this and then zeroes scriptEvents, because print indexes into this
        // list.
        JsbBridgeWrapper.getInstance().dispatchedToScript.clear();
    }

    /** Brings up the launcher activity and lets the start-up settle. */
    protected AppActivity start() {
        // setup runs create, start, postCreate, resume and visible, so the activity is in the
        // foreground before settling.
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        stack.add(controller);
        settle();
        return controller.get();
    }

    /** Like start, but leaves the activities the app starts unlaunched, for a test to read. */
    protected AppActivity startWithoutLaunching() {
        launching = false;
        ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class).setup();
        stack.add(controller);
        settle();
        return controller.get();
    }

    protected void settleWithoutLaunching() {
        launching = false;
        settle();
    }

    protected void step(String line) throws Exception {
        // Splits into at most three parts so the last keeps its spaces: "type email a b" gives
        // verb type, arg email and rest "a b".
        String[] words = line.split(" ", 3);
        String verb = words[0];
        String arg = words.length > 1 ? words[1] : "";
        String rest = words.length > 2 ? words[2] : "";
        switch (verb) {
            case "event":
                JsbBridgeWrapper.getInstance().dispatchEventToNative(arg, rest);
                break;
            // A rest such as code:ADDRESS types the last unused code the server sent to that phone
            // number or email address.
            case "type":
                ((EditText) find(arg)).setText(rest.startsWith("code:") ? sentCode(rest.substring(5)) : rest);
                break;
            case "tap":
                // The target may itself contain spaces, so arg and rest are joined back into one
                // name, as in "tap Watch to the end".
                tap(find(rest.isEmpty() ? arg : arg + " " + rest));
                break;
            case "restart":
                restart();
                break;
            case "coupon": {
                // The operator issues the account a coupon on the server: PRICE off orders of CONDITION.
                String[] money = rest.split(" ");
                // "coupon ACCOUNT 5 30" calls addCoupon with title "5 off", price 5 and condition
                // 30; a missing second number throws ArrayIndexOutOfBoundsException.
                server.addCoupon(arg, money[0] + " off", Float.parseFloat(money[0]), Float.parseFloat(money[1]));
                break;
            }
            case "back":
                // A shown dialog takes the back press before the activity, as it would on a
                // device.
                Dialog dialog = shownDialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    top().onBackPressed();
                }
                break;
            case "wait":
                // idleFor advances the looper's clock and runs delayed tasks that fall due within
                // the wait, so "wait 3000" runs a task posted for two seconds.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(arg)));
                if (!stack.isEmpty()) {
                    // The screen shows a frame: what scrolls (a pager turning its page) moves on.
                    frame();
                }
                break;
            case "shot":
                shot(arg);
                break;
            case "js":
                // Arguments are split on single spaces; with no rest, only a method with no
                // parameters matches.
                js(arg, rest.isEmpty() ? new String[0] : rest.split(" "));
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        // Every step ends by settling, so the next step sees the app after its network calls and
        // launches have finished.
        settle();
    }

    /** Runs the main looper until the network and the UI are quiet, launching started activities. */
    protected void settle() {
        // Quiet means 400 ms of wall time with no pending looper work and no activity launched or
        // dropped, and any activity restarts that window. After 10 seconds in all it returns
        // anyway, so endless repeating work cannot hang a test.
        long quietSince = System.currentTimeMillis();
        long end = quietSince + 10000;
        while (System.currentTimeMillis() < end) {
            // isIdle is read before idle, because idle would make it true; pending work found here
            // counts as activity.
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            busy |= launchStarted();
            busy |= dropFinished();
            if (busy) {
                quietSince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - quietSince > 400) {
                return;
            }
            try {
                // The real sleep lets background threads, such as HTTP calls to the server, finish
                // and post their results to the looper.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Takes one started intent per call and returns true whenever it took one; settle loops, so a
     * chain of launches is handled over several passes.
     */
    private boolean launchStarted() {
        if (!launching) {
            return false;
        }
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) {
            // An intent without a component, such as an implicit view intent, is taken and counted
            // as activity but launches nothing.
            return intent != null;
        }
        try {
            // An activity class missing from the test's class path is reported and skipped, and it
            // still counts as activity.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity asker = null;
            if (!stack.isEmpty()) {
                // startActivity is startActivityForResult with request code -1.
                ShadowActivity.IntentForResult r = shadowOf(top()).getNextStartedActivityForResult();
                // A request code of 0 or more means a result was asked for, so the asker receives
                // it when this activity finishes.
                if (r != null && r.requestCode >= 0) {
                    asker = asker();
                }
                // The previous top is only paused here, which is why dropFinished stops lower
                // controllers without pausing them again.
                stack.get(stack.size() - 1).pause();
            }
            // The intent is passed on so that getIntent in the new activity sees the extras the
            // app sent.
            ActivityController<? extends Activity> started = Robolectric.buildActivity(cls, intent).setup();
            stack.add(started);
            if (asker != null) {
                askers.put(started, asker);
            }
        } catch (ClassNotFoundException e) {
            System.out.println("  ! no activity " + intent.getComponent().getClassName());
        }
        return true;
    }

    /** The activity that asked for a result: the framework marks it when it asks; the mark is taken. */
    private Activity asker() {
        // Searches from the top down, so the most recently marked activity wins; when no activity
        // is marked, the top one is assumed.
        try {
            Field asked = Activity.class.getDeclaredField("mStartedActivity");
            asked.setAccessible(true);
            for (int i = stack.size() - 1; i >= 0; i--) {
                Activity a = stack.get(i).get();
                if (asked.getBoolean(a)) {
                    asked.setBoolean(a, false);
                    return a;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return top();
    }

    /**
     * Scans from the top down so that removing an entry does not shift the entries still to be
     * visited.
     */
    private boolean dropFinished() {
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            if (c.get().isFinishing()) {
                // wasTop is taken before removal, because afterwards the index no longer tells.
                boolean wasTop = i == stack.size() - 1;
                stack.remove(i);
                // One under another was paused when the other was launched.
                (wasTop ? c.pause() : c).stop().destroy();
                changed = true;
                Activity asker = askers.remove(c);
                // A destroyed asker receives no result.
                if (asker != null && !asker.isDestroyed()) {
                    // The result goes back to the activity that asked, wherever it stands.
                    shadowOf(asker).receiveResult(c.getIntent(),
                            shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                }
                // Only when the removed entry was the top does the one below become the top and
                // get resumed: dropping index 2 of 3 resumes index 1.
                if (i > 0 && i == stack.size()) {
                    stack.get(i - 1).resume();
                }
            }
        }
        return changed;
    }

    /**
     * Closes the app and starts it again in a new process: its activities and windows go, the
     * memory state a new start resets is reset (newStart), and the application starts anew; the
     * device's preferences and files and the server stay.
     */
    private void restart() throws Exception {
        // Tears down from the top; only the foreground needs a pause first, because the others
        // were paused when they were covered.
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = stack.get(i);
            (i == stack.size() - 1 ? c.pause() : c).stop().destroy();
        }
        stack.clear();
        askers.clear();
        ShadowDialog.reset();
        // Pending started intents from the old run are discarded so that settle does not launch
        // them into the new one.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        forgetScriptListeners();
        // Only the script counter restarts with the cleared list; toasts and inbox keep counting,
        // so print still shows only new ones.
        scriptEvents = 0;
        newStart();
        // onCreate runs again on the same application object and registers the script listeners
        // that forgetScriptListeners removed.
        RuntimeEnvironment.getApplication().onCreate();
        start();
    }

    /** The last code the server sent to a phone number or email address, still unused. */
    private String sentCode(String to) {
        // A missing code means nothing was sent to that address, and the step fails with a clear
        // error.
        String code = server.code(to);
        if (code == null) {
            throw new IllegalArgumentException("no code sent to " + to);
        }
        return code;
    }

    /**
     * A finger's tap at the middle of the view: the window takes the touch, so it reaches what
     * stands there, the row around a text or a list's item.
     */
    private void tap(View v) {
        // getLocationInWindow gives window coordinates, the ones the root view's
        // dispatchTouchEvent expects: a view at (100, 400) sized 200 by 60 is tapped at (200,
        // 430).
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Down and up share one timestamp, well under the long-press timeout, so the gesture
            // is a click.
            MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
            v.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
        // A list shows the pressed row before its item click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** The last event the app reported to the server. */
    protected Map<String, String> lastEvent() {
        // Throws when the server has recorded no events yet.
        return server.events.get(server.events.size() - 1);
    }

    /**
     * Throws when the stack is empty, for example after the last activity finished.
     */
    protected Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private Dialog shownDialog() {
        // The shadow keeps every dialog that was shown, so isShowing picks the first in that list
        // still on screen.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                return d;
            }
        }
        return null;
    }

    protected View root() {
        Dialog dialog = shownDialog();
        // A dialog has its own window, so its decor view, not the activity's, is what the player
        // sees and touches.
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    /** A view by its id name, its text or hint, or Class#n (the n-th shown view of that class). */
    protected View find(String target) {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        // hash > 0 requires a class name before the #; "Button#1" returns the second shown Button,
        // counting from 0.
        int hash = target.indexOf('#');
        int n = 0;
        // Views are tried in depth-first layout order, and the first that matches by id name, text
        // or hint wins.
        for (View v : views) {
            if (hash > 0 && v.getClass().getSimpleName().equals(target.substring(0, hash))) {
                if (n++ == Integer.parseInt(target.substring(hash + 1))) {
                    return v;
                }
            } else if (target.equals(idName(v)) || (v instanceof TextView
                    && (target.contentEquals(((TextView) v).getText()) || target.contentEquals(String.valueOf(((TextView) v).getHint()))))) {
                return v;
            }
        }
        throw new IllegalArgumentException("no shown view " + target);
    }

    private void collect(View v, List<View> out) {
        // isShown is false for a view that is gone, invisible or under a hidden parent, so hidden
        // subtrees are skipped as a whole.
        if (!v.isShown()) {
            return;
        }
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    private String idName(View v) {
        // Ids below 0x01000000 have no package byte, so they are not resource ids; NO_ID (-1) and
        // View.generateViewId values fall here.
        if (v.getId() < 0x01000000) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Calls a method of the JavaScript interface registered as "huo" on a shown WebView, as the
     * page would. The first method that matches by name and argument count is used.
     */
    private void js(String name, String[] args) throws Exception {
        List<View> views = new ArrayList<>();
        collect(root(), views);
        for (View v : views) {
            if (v instanceof WebView) {
                for (Object bridge : new Object[]{shadowOf((WebView) v).getJavascriptInterface("huo")}) {
                    if (bridge == null) {
                        continue;
                    }
                    for (Method m : bridge.getClass().getMethods()) {
                        if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                            // The page's JavaScript numbers arrive as the method's ints.
                            Object[] values = new Object[args.length];
                            for (int k = 0; k < args.length; k++) {
                                // Only int parameters are converted, so "js pay 3 abc" passes 3 as
                                // an int and "abc" as a String; a non-number for an int throws
                                // NumberFormatException.
                                values[k] = m.getParameterTypes()[k] == int.class ? Integer.valueOf(args[k]) : args[k];
                            }
                            // The return value is printed, so a step shows what the page would
                            // receive.
                            Object out = m.invoke(bridge, values);
                            System.out.println("  js " + name + " -> " + out);
                            return;
                        }
                    }
                }
            }
        }
        throw new IllegalArgumentException("no web view bridge method " + name);
    }

    /** Draws the foreground window. */
    private Bitmap frame() {
        View view = root();
        // Math.max keeps the bitmap at least 1 by 1, because createBitmap rejects a zero size when
        // the window is not laid out.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private void shot(String file) throws Exception {
        // The PNG goes to the path named in the step, relative to the working directory, and an
        // existing file is overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            frame().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Prints what reached the script, the foreground screen, new toasts and the shown views. */
    protected void print(String step) {
        System.out.println("> " + step);
        List<String[]> events = JsbBridgeWrapper.getInstance().dispatchedToScript;
        // The loop advances the shared counter, so events shown here are not shown again by a
        // later print.
        for (; scriptEvents < events.size(); scriptEvents++) {
            System.out.println("  script <- " + Arrays.toString(events.get(scriptEvents)));
        }
        synchronized (server) {
            for (; inbox < server.inbox.size(); inbox++) {
                String[] sent = server.inbox.get(inbox);
                // Each inbox entry pairs an address with the code sent to it.
                System.out.println("  inbox " + sent[0] + ": code " + sent[1]);
            }
        }
        // Only the latest toast text is printed, so two toasts within one step appear as one line
        // with the later text.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (stack.isEmpty()) {
            System.out.println("  (no activity)");
            return;
        }
        Activity top = top();
        // The intent's action is shown when set, which tells apart two screens of the same
        // activity class.
        System.out.println("  screen: " + top.getClass().getSimpleName()
                + (top.getIntent().getAction() != null ? " " + top.getIntent().getAction() : ""));
        if (shownDialog() != null) {
            System.out.println("  dialog:");
        }
        List<View> views = new ArrayList<>();
        collect(root(), views);
        java.util.Map<String, Integer> counts = new java.util.HashMap<>();
        for (View v : views) {
            String cls = v.getClass().getSimpleName();
            // merge returns the updated count, so n is the view's index among shown views of its
            // class, the same number find takes after #.
            int n = counts.merge(cls, 1, Integer::sum) - 1;
            String id = idName(v);
            String text = null;
            if (v instanceof TextView) {
                TextView t = (TextView) v;
                // An empty text falls back to the hint, marked as a hint.
                text = t.getText().length() > 0 ? "\"" + t.getText() + "\"" : (t.getHint() != null ? "hint \"" + t.getHint() + "\"" : null);
            } else if (v instanceof WebView) {
                text = "url " + ((WebView) v).getUrl();
            }
            // Views with no id name, text or click listener are left out to keep the listing
            // short.
            if (id != null || text != null || v.hasOnClickListeners()) {
                System.out.println("    " + cls + "#" + n + (id != null ? " " + id : "") + (text != null ? " " + text : ""));
            }
        }
    }
}
