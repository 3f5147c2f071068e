/*
 * Builds, entirely in code, a quick-login panel with a phone-number field, an SMS-code field with
 * a send button, an agreement checkbox and link, an enter-game button and two smaller buttons
 * below it, all placed in RelativeLayouts by view-id rules. init creates every child and routes
 * clicks to onClick. onClick checks which view was clicked and calls one of four optional listener
 * interfaces. For the send button it instead validates the number, requests an SMS through
 * InnerSdkManager and runs a 60-second countdown on the button. The isChecked flag, kept in step
 * by the checkbox listener, must be true before the login callback fires. Hosts register callbacks
 * through the setters and read or prefill the two text fields through the getters and setters.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MasterQuickLoginView extends BasicView implements View.OnClickListener {
    /**
     * Written only by the checkbox listener in init. It starts false, so the enter-game button is
     * refused until the box is ticked at least once.
     */
    private boolean isChecked;
    private TextView mq_agree;
    private Button fasong_yzm;
    private EditText password;
    /**
     * Static, so each id is drawn from ID.next() once at class load and shared by every instance
     * of this view. Layout rules below refer to these ids, so they must be set on the views before
     * the rules are read.
     */
    private static final int LOGIN_ACCOUNT_ID = ID.next();
    private static final int PASSWORD_ID = ID.next();
    private static final int FORGET_PASSWORD_ID = ID.next();
    private static final int REGIST_PASSWORD_ID = ID.next();
    private static final int REGISTER_BUTTON_ID = ID.next();
    private static final int LOGIN_BUTTON_ID = ID.next();

    private EditText loginAccount;
    private Button entergame_Button;

    private Button tryPlayButton;
    private Button phonequick_PlayButton;

    /**
     * Each listener slot holds at most one callback and stays null until its setter is called.
     * onClick checks for null, so an unset listener makes that button do nothing.
     */
    private OnMQLoginListener onMQLoginListener;
    private OnMQTryPlayListener onMQTryPlayListener;
    private OnMQOtherLoginListener onMQOtherLoginListener;
    private OnMQagreeListener onMQagreeListener;
    /**
     * Kept so the SMS callback and the invalid-number branch can show toasts with the context
     * passed to init.
     */
    private Context context;


    /**
     * Creates all child views in a fixed order. Each rule such as LEFT_OF or BELOW copies a
     * sibling's id at the moment it is added, so a view's setId must run before any rule that
     * reads its getId.
     */
    @Override
    protected void init(Context context) {
        this.context = context;
        // The panel fills its parent. The title strip and content column are then positioned
        // inside it.
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(p);
        Resources res = context.getResources();
        Drawable bg = res.getDrawable(RUtils.drawable(context, "huo_login_bg"));
        Drawable norcheck = ResourceLoader.getBitmapDrawableFromAssets(context, "icon_dagou.png");
        Drawable ischeck = ResourceLoader.getBitmapDrawableFromAssets(context, "icon_dagou_check.png");
        setBackgroundDrawable(bg);
        int margin = MetricUtil.getDip(context, 3);
        setPadding(margin, margin, margin, margin);
        // title area
        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(ID.next());
        // A 50dp title strip is pinned to the top. Its id is set first because the content column
        // is placed BELOW it.
        LayoutParams layoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titleLayout.setLayoutParams(layoutParams);
        addView(titleLayout);
        // This empty, centred text acts as the strip's anchor. The logo is placed LEFT_OF it and
        // the title label RIGHT_OF it, so the pair meets at the centre.
        TextView textView = new TextView(context);
        textView.setText("");
        textView.setId(ID.next());
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        LayoutParams buttonParams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        textView.setLayoutParams(buttonParams);
        titleLayout.addView(textView);
        ImageView logo = new ImageView(context);
        LayoutParams logoparams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        logoparams.setMargins(MetricUtil.getDip(context, 60), MetricUtil.getDip(context, 3), 0, MetricUtil.getDip(context, 3));
        logoparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        logoparams.addRule(RelativeLayout.LEFT_OF, textView.getId());
        logo.setLayoutParams(logoparams);
        logo.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_logo.png"));
        titleLayout.addView(logo);
        TextView login = new TextView(context);
        login.setText(StringUtils.getString(this.getContext(),"yl_quick_login"));
        login.setTextColor(Color.BLACK);
        login.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        LayoutParams lparams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(MetricUtil.getDip(context, 3), 0, 0, 0);
        lparams.addRule(RelativeLayout.CENTER_IN_PARENT);
        lparams.addRule(RelativeLayout.RIGHT_OF, textView.getId());
        login.setLayoutParams(lparams);
        titleLayout.addView(login);
        // content area
        int pd = MetricUtil.getDip(context, 15);
        RelativeLayout contentLayout = new RelativeLayout(context);
        contentLayout.setPadding(pd, 0, pd, 0);
        // The content column has a fixed width of 350dp and wraps its height. It is centred
        // horizontally under the title strip.
        RelativeLayout.LayoutParams svParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 350),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        svParams.addRule(RelativeLayout.BELOW, titleLayout.getId());
        svParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        contentLayout.setLayoutParams(svParams);
        addView(contentLayout);

        loginAccount = new EditText(context);
        loginAccount.setId(LOGIN_ACCOUNT_ID);
        LayoutParams laccountparams =
                new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 47));
        laccountparams.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
        laccountparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginAccount.setLayoutParams(laccountparams);
        loginAccount.setPadding(MetricUtil.getDip(context, 8), 0, MetricUtil.getDip(context, 10), 0);
        loginAccount.setBackgroundDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_et_user_up.png"));
        loginAccount.setTextColor(Color.BLACK);
        // The phone keypad input type suits the digits the send-button check expects.
        // IME_ACTION_NEXT moves the keyboard's action key on to the code field.
        loginAccount.setInputType(InputType.TYPE_CLASS_PHONE);
        loginAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        String phoneNumber = StringUtils.getString(this.getContext(), "yl_phone_number");
        loginAccount.setHint(phoneNumber);
        loginAccount.setHintTextColor(Color.GRAY);
        Drawable phonedrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_et_phone_icon.png");
        phonedrawable.setBounds(0, 0,
                MetricUtil.getDip(context, 25), MetricUtil.getDip(context, 25));
        loginAccount.setCompoundDrawables(phonedrawable, null, null, null);
        loginAccount.setCompoundDrawablePadding(MetricUtil.getDip(context, 10));
        contentLayout.addView(loginAccount);


        password = new EditText(context);
        password.setId(PASSWORD_ID);
        // The code field is 180dp wide and aligned left under the phone field. The send button
        // then takes the space to its right, up to the column's right edge.
        LayoutParams paramstoPassWord =
                new LayoutParams(MetricUtil.getDip(context, 180), MetricUtil.getDip(context, 47));
        paramstoPassWord.addRule(BELOW, LOGIN_ACCOUNT_ID);
        paramstoPassWord.addRule(ALIGN_PARENT_LEFT);
        password.setLayoutParams(paramstoPassWord);
        password.setBackgroundDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_et_pwd_down.png"));
        password.setPadding(MetricUtil.getDip(context, 10), 0, MetricUtil.getDip(context, 10), 0);
        password.setInputType(InputType.TYPE_CLASS_TEXT);
        password.setImeOptions(EditorInfo.IME_ACTION_DONE);
        password.setTextColor(Color.BLACK);
        String verificationCode =  StringUtils.getString(this.getContext(), "yl_sms_verification_code");
        password.setHint(verificationCode);
        password.setHintTextColor(Color.GRAY);
        Drawable maildrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_et_mail_icon.png");
        maildrawable.setBounds(0, 0,
                MetricUtil.getDip(context, 25), MetricUtil.getDip(context, 25));
        password.setCompoundDrawables(maildrawable, null, null, null);
        password.setCompoundDrawablePadding(MetricUtil.getDip(context, 10));
        contentLayout.addView(password);

        fasong_yzm = new Button(context);
        // The same id is also assigned to the two bottom buttons at the end of init. No layout
        // rule in this view refers to it.
        fasong_yzm.setId(REGISTER_BUTTON_ID);
        String yzm = StringUtils.getString(this.getContext(),"yl_get_verification_code");
        fasong_yzm.setText(yzm);
        fasong_yzm.setTextColor(Color.WHITE);
        fasong_yzm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Drawable register_norDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_send_msg_nor.png");
        Drawable register_clickDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_send_msg_click.png");
        Decorator.setStateImage(fasong_yzm, register_norDrawable, register_clickDrawable,
                register_norDrawable);
        LayoutParams toRegisterparams = new LayoutParams(MetricUtil.getDip(context, 100),
                MetricUtil.getDip(context, 43));
        toRegisterparams.setMargins(MetricUtil.getDip(context, 2), (MetricUtil.getDip(context, 2)),
                MetricUtil.getDip(context, 2), MetricUtil.getDip(context, 2));
        toRegisterparams.addRule(RIGHT_OF, password.getId());
        toRegisterparams.addRule(BELOW, LOGIN_ACCOUNT_ID);
        toRegisterparams.addRule(ALIGN_PARENT_RIGHT);
        fasong_yzm.setLayoutParams(toRegisterparams);
        // Clicks go to onClick, which validates the number and starts the countdown.
        fasong_yzm.setOnClickListener(this);
        contentLayout.addView(fasong_yzm);


        // empty anchor for the agreement row
        TextView tv1 = new TextView(context);
        tv1.setText("");
        tv1.setId(ID.next());
        tv1.setTextColor(Color.WHITE);
        tv1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        LayoutParams t1params = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The empty anchor sits centred under the code field. The agreement text goes LEFT_OF it,
        // the checkbox LEFT_OF that text, and the link RIGHT_OF the anchor, which centres the
        // whole row.
        t1params.addRule(BELOW, PASSWORD_ID);
        t1params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        tv1.setLayoutParams(t1params);
        contentLayout.addView(tv1);

        TextView tvybcj = new TextView(context);
        String xieyibeiti = StringUtils.getString(this.getContext(),"yl_sign_up_to_agree");
        tvybcj.setText(xieyibeiti);
        tvybcj.setId(ID.next());
        tvybcj.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvybcj.setTextColor(Color.BLACK);
        LayoutParams forgetparams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        forgetparams.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
        forgetparams.addRule(BELOW, PASSWORD_ID);
        forgetparams.addRule(LEFT_OF, tv1.getId());
        tvybcj.setLayoutParams(forgetparams);
        contentLayout.addView(tvybcj);

        CheckBox ckagree = new CheckBox(context);
        ckagree.setId(ID.next());
        LayoutParams ckoldParams = new LayoutParams(MetricUtil.getDip(context, 18), MetricUtil.getDip(context, 18));
        ckoldParams.setMargins(0, MetricUtil.getDip(context, 10), MetricUtil.getDip(context, 5), 0);
        ckoldParams.addRule(BELOW, PASSWORD_ID);
        ckoldParams.addRule(LEFT_OF, tvybcj.getId());
        ckagree.setLayoutParams(ckoldParams);
        //去除掉多选框的方块，只显示对号
        ckagree.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        // With the button image cleared, this background is the only visible box. The listener
        // below swaps it between the unchecked and checked asset drawables.
        ckagree.setBackgroundDrawable(norcheck);
        // This is the only place isChecked changes, so the view's checked state and the flag read
        // by onClick stay equal.
        ckagree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean checked) {
                if (checked) {
                    ckagree.setBackgroundDrawable(ischeck);
                    isChecked=true;
                } else {
                    ckagree.setBackgroundDrawable((norcheck));
                    isChecked=false;
                }
            }
        });
        contentLayout.addView(ckagree);
        // user agreement link
        mq_agree = new TextView(context);
        // The link reuses FORGET_PASSWORD_ID. The enter-game button is placed BELOW it through
        // mq_agree.getId().
        mq_agree.setId(FORGET_PASSWORD_ID);
        LayoutParams mq_agreeparams = new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mq_agreeparams.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
        mq_agreeparams.addRule(BELOW, PASSWORD_ID);
        mq_agreeparams.addRule(RIGHT_OF, tv1.getId());
        mq_agree.setLayoutParams(mq_agreeparams);

        String yonghuxieyi = StringUtils.getString(context, "yl_user_agreement_2");
        mq_agree.setText(yonghuxieyi);
        mq_agree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // The link starts orange. After the first release the touch listener turns it gray, and it
        // stays gray from then on.
        mq_agree.setTextColor(Color.parseColor("#e18216"));
        mq_agree.setOnClickListener(this);
        mq_agree.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG);
        // Gives press feedback only. Returning false leaves the event unconsumed, so the normal
        // click handling still reaches onClick.
        mq_agree.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mq_agree.setTextColor(Color.BLUE);
                    mq_agree.setPaintFlags(mq_agree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//设置TextView中的字体有下划线
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mq_agree.setTextColor(Color.GRAY);
                    // XOR flips the underline bit, which undoes the OR applied on the matching
                    // ACTION_DOWN. Other actions, such as move or cancel, fall into neither branch
                    // and change nothing.
                    mq_agree.setPaintFlags(mq_agree.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);//取消设置的的划线
                }
                return false;
            }
        });
        contentLayout.addView(mq_agree);

        // The enter-game button spans the column's width. Its click is refused in onClick until
        // the agreement box is checked.
        entergame_Button = new Button(context);
        entergame_Button.setId(ID.next());
        String gamebeiti = StringUtils.getString(this.getContext(),"yl_enter_game");
        entergame_Button.setText(gamebeiti);
        entergame_Button.setTextColor(Color.WHITE);
        entergame_Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Drawable entergame_norDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_nor.png");
        Drawable entergame_clickDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_click.png");
        Decorator.setStateImage(entergame_Button, entergame_norDrawable, entergame_clickDrawable,
                entergame_norDrawable);
        LayoutParams entergameParams =
                new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45));
        entergameParams.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
        entergameParams.addRule(BELOW, mq_agree.getId());
        entergame_Button.setLayoutParams(entergameParams);
        entergame_Button.setOnClickListener(this);
        contentLayout.addView(entergame_Button);

        tryPlayButton = new Button(context);
        tryPlayButton.setId(REGISTER_BUTTON_ID);
        String trygamebeiti =StringUtils.getString(this.getContext(),"yl_one_click_trial");
        tryPlayButton.setText(trygamebeiti);
        tryPlayButton.setTextColor(Color.WHITE);
        tryPlayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Drawable try_norDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_nor.png");
        Drawable try_clickDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_click.png");
        Decorator.setStateImage(tryPlayButton, try_norDrawable, try_clickDrawable,
                try_norDrawable);
        LayoutParams toRegistergparams = new LayoutParams(MetricUtil.getDip(context, 100),
                MetricUtil.getDip(context, 45));
        toRegistergparams.setMargins(0, MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 5));
        // Both 100dp bottom buttons sit under the enter-game button. This one aligns right and the
        // password-login button aligns left.
        toRegistergparams.addRule(BELOW, entergame_Button.getId());
        toRegistergparams.addRule(ALIGN_PARENT_RIGHT);
        tryPlayButton.setLayoutParams(toRegistergparams);
        tryPlayButton.setOnClickListener(this);
        contentLayout.addView(tryPlayButton);

        phonequick_PlayButton = new Button(context);
        phonequick_PlayButton.setId(REGISTER_BUTTON_ID);
        String phonequick_PlaybuttonMsg = StringUtils.getString(this.getContext(),"yl_password_login");
        phonequick_PlayButton.setText(phonequick_PlaybuttonMsg);
        phonequick_PlayButton.setTextColor(Color.WHITE);
        phonequick_PlayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        Drawable phonequick_PlaynorDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_nor.png");
        Drawable phonequick_PlayclickDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_sdk_click.png");
        Decorator.setStateImage(phonequick_PlayButton, phonequick_PlaynorDrawable, phonequick_PlayclickDrawable,
                phonequick_PlaynorDrawable);
        LayoutParams toRegisterqparams = new LayoutParams(MetricUtil.getDip(context, 100),
                MetricUtil.getDip(context, 45));
        toRegisterqparams.setMargins(0, MetricUtil.getDip(context, 5), 0, MetricUtil.getDip(context, 5));
        toRegisterqparams.addRule(BELOW, entergame_Button.getId());
        toRegisterqparams.addRule(ALIGN_PARENT_LEFT);
        phonequick_PlayButton.setLayoutParams(toRegisterqparams);
        phonequick_PlayButton.setOnClickListener(this);
        contentLayout.addView(phonequick_PlayButton);

    }

    @Override
    public void onClick(View v) {
       // Views are compared by reference against the fields set in init, so only these five views
       // are handled. Any other view falls through with no effect.
       if(v== entergame_Button){
           // Shows a long toast and returns before the listener is called. Nothing is sent while
           // the agreement is unchecked.
           if(!isChecked){
               String string = StringUtils.getString(this.getContext(), "yl_please_check_the_user_agreement");
               Toast.makeText(this.getContext(),string,Toast.LENGTH_LONG).show();
               return;
           }
          if (onMQLoginListener != null) {
              // Passes the trimmed phone text as username and the trimmed SMS code as password.
              // The getters below return the untrimmed text.
              onMQLoginListener.onMQLogin(loginAccount.getText().toString().trim(), password.getText().toString().trim());
          }
       }else if(v==mq_agree){
          if(onMQagreeListener!=null){
              onMQagreeListener.onMQagree();
          }
       } else if (v == tryPlayButton) {
           if (onMQTryPlayListener != null) {
               onMQTryPlayListener.onMQTryPlay();
           }
       }else if (v == phonequick_PlayButton) {
            if (onMQOtherLoginListener != null) {
                onMQOtherLoginListener.onMQotherLogin();
            }
       }else if (v == fasong_yzm){

           // Accepts exactly 11 digits: a leading 1, a second digit from 3 to 9, then nine more
           // digits. For example 13812345678 matches, while 12812345678 fails on the second digit
           // and 1381234567 fails on length.
           Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
           // Matches the untrimmed text and the pattern is anchored at both ends. So "
           // 13812345678" with a leading space fails, even though the number sent below would be
           // trimmed.
           Matcher m = p.matcher(loginAccount.getText().toString());

           if (m.find()) {
               // The button is disabled before the request, so further taps are ignored during the
               // request and the whole countdown.
               fasong_yzm.setEnabled(false);
               // Builds the request from the constant 2 and the trimmed number. On error the
               // server message is shown as a short toast, and success does nothing here. In both
               // cases the button stays disabled until the countdown finishes.
               InnerSdkManager.getInstance().sendSms(new Sms(2,
                                       loginAccount.getText().toString().trim()), new BaseServerCallback() {
                                   @Override
                                   public void onSuccess(Object obj, String msg) {

                                   }

                                   @Override
                                   protected void onError(int code, String msg) {
                                       Toast.makeText(MasterQuickLoginView.this.context, msg, Toast.LENGTH_SHORT).show();
                                   }
                               });
              // Runs for 60000 ms with a tick every 1000 ms. It starts right after the request is
              // issued, without waiting for the callback.
              CountDownTimer time = new CountDownTimer(60000, 1000) {

                   @Override
                   public void onTick(long millisUntilFinished) {
                       // Shows whole seconds left by integer division. For example 42700 ms gives
                       // 42700 / 1000 = 42, displayed as "42".
                       fasong_yzm.setText(millisUntilFinished / 1000 + "");
                   }

                   @Override
                   public void onFinish() {
                       // Restores the original label and re-enables the button, so a new code can
                       // be requested.
                       String yzm = StringUtils.getString(getContext(),"yl_get_verification_code");
                       fasong_yzm.setText(yzm);
                       fasong_yzm.setEnabled(true);
                   }
               };
               time.start();

           } else {
               // An invalid number only shows a toast. The button stays enabled and no request or
               // countdown starts.
               String string = StringUtils.getString(getContext(), "yl_please_enter_correct_phone_number");
               Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
               return;
           }
       }
    }

    /**
     * Callback for the enter-game button. It receives the trimmed phone number and SMS code, and
     * is only called once the agreement is checked.
     */
    public interface OnMQLoginListener {
        void onMQLogin(String username, String password);
    }

    /**
     * Callback for a click on the agreement link text.
     */
    public interface OnMQagreeListener {
        void onMQagree();
    }

    /**
     * Callback for the one-click trial button.
     */
    public interface OnMQTryPlayListener {
        void onMQTryPlay();
    }

    /**
     * Callback for the password-login button at the bottom left.
     */
    public interface OnMQOtherLoginListener {
        void onMQotherLogin();
    }

    /**
     * All constructors only pass their arguments on to BasicView. The child views and fields are
     * created by init.
     */
    public MasterQuickLoginView(Context context) {
        super(context);
    }



    public MasterQuickLoginView(Activity activity) {
        super(activity);
    }

    public MasterQuickLoginView(Activity activity, AttributeSet atts) {
        super(activity, atts);
    }

    public MasterQuickLoginView(Activity activity, AttributeSet atts, int defStyle) {
        super(activity, atts, defStyle);
    }


    /**
     * Returns the raw phone text, including any surrounding spaces. It reads a view created in
     * init.
     */
    public String getLoginAccount() {
        return loginAccount.getText().toString();
    }

    /**
     * Returns the raw text of the SMS-code field, untrimmed.
     */
    public String getPassword() {
        return password.getText().toString();
    }


    /**
     * Prefills the phone field. The number is not validated until the send button is tapped.
     */
    public void setLoginAccount(String str) {
        loginAccount.setText(str);
    }


    /**
     * Replaces any earlier login listener. Passing null makes the enter-game button do nothing
     * after the agreement check.
     */
    public void setOnMQLoginListener(OnMQLoginListener listener) {
        onMQLoginListener = listener;
    }

    /**
     * Replaces any earlier listener for the password-login button.
     */
    public void setOnMQOtherLoginListener(OnMQOtherLoginListener listener) {
        onMQOtherLoginListener = listener;
    }



    /**
     * Replaces any earlier listener for the trial button.
     */
    public void setOnMQTryPlayListener(OnMQTryPlayListener listener) {
        onMQTryPlayListener = listener;
    }



    /**
     * Replaces any earlier listener for the agreement link. The touch colour feedback still runs
     * without one.
     */
    public void setOnMQagreeListener(OnMQagreeListener listener) {
        onMQagreeListener = listener;
    }

    /**
     * Fills the SMS-code field. This value is what the login callback receives, after trimming.
     */
    public void setPassword(String str) {
        password.setText(str);
    }


}
