/*
 * Builds a one-click trial login screen entirely in code: a header row with a logo and title,
 * account and password fields prefilled from the SDK manager's stored credential pair, an
 * agreement checkbox with a tappable agreement link, and an enter-game button. The checkbox
 * listener keeps the isChecked field in step with the checkbox icon, and onClick reads that field
 * together with the text in the two fields. A button tap checks the account format, then requires
 * the box to be ticked, and then passes account and password to the login listener at most once. A
 * tap on the agreement link is forwarded to the agreement listener. Both listeners are set through
 * plain setters, and a tap does nothing for whichever listener has not been set.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.Decorator;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkmaster.utils.ViewUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Children are positioned with RelativeLayout rules that name other views by id, so each view used
 * as a rule target gets its id before any rule names it.
 */
public class MasterTryView extends BasicView implements View.OnClickListener {
    /**
     * Mirrors the agreement checkbox. Only the checkbox's change listener writes it and onClick
     * reads it. It starts false, so the box must be ticked before the login callback can run.
     */
    private boolean isChecked;
    /**
     * Set once the login branch of onClick runs and never cleared in this class, so later button
     * taps do nothing for the rest of this view's life.
     */
    private boolean isEntered = false;
    private Context context;
    private OnMTLoginListener onMTLoginListener;
    private OnMTagreeListener onMTagreeListener;
    private EditText loginAccount_et;
    private EditText password_et;
    private TextView mt_agree;  //用户协议
    private Button try_entergame_Button;  //一键试玩进入游戏的按钮
    /**
     * These ids come from ID.next() when the class loads and are shared by every instance. The
     * account and password ids are the targets of the later BELOW rules.
     */
    private static final int LOGIN_ACCOUNT_ID = ID.next();
    private static final int PASSWORD_ID = ID.next();
    private static final int FORGET_PASSWORD_ID = ID.next();
    private static final int REGIST_PASSWORD_ID = ID.next();
    private static final int REGISTER_BUTTON_ID = ID.next();
    private static final int LOGIN_BUTTON_ID = ID.next();

    public MasterTryView(Context context) {
        super(context);
    }

    public MasterTryView(Activity activity) {
        super(activity);
    }

    public MasterTryView(Activity activity, AttributeSet attributeSet) {
        super(activity, attributeSet);
    }

    public MasterTryView(Activity activity, AttributeSet attributeSet, int defStyle) {
        super(activity, attributeSet, defStyle);
    }

    @Override
    protected void init(Context context) {
        this.context = context;
        // getLoginAccountInfo() must hold the account and password joined by a comma:
        // "guest01,abc123" gives "guest01" here and "abc123" on the next line. A value with no
        // comma makes index 1 throw ArrayIndexOutOfBoundsException, and a null value throws
        // NullPointerException, so init fails in either case.
        String account = InnerSdkManager.getInstance().getLoginAccountInfo().split(",")[0];  //拿到一对账户和密码
        String password = InnerSdkManager.getInstance().getLoginAccountInfo().split(",")[1];
        // Both checkbox icons are loaded up front because the checkbox listener below swaps
        // between them on every change.
        Drawable norcheck = ResourceLoader.getBitmapDrawableFromAssets(context, "icon_dagou.png");  //默认未选择
        Drawable checkedDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "icon_dagou_check.png"); //选择之后
        //游戏背景、布局
        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        this.setBackgroundDrawable(context.getResources().getDrawable(RUtils.drawable(context, "huo_login_bg")));
        int space = MetricUtil.getDip(context, 3);
        this.setPadding(space, space, space, space);
        //游戏名称布局
        RelativeLayout nameLayout = new RelativeLayout(context);
        // Needs an id so the input block can be placed BELOW this header row.
        nameLayout.setId(ID.next());
        RelativeLayout.LayoutParams nameLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                MetricUtil.getDip(context, 50));
        nameLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nameLayout.setLayoutParams(nameLp);
        this.addView(nameLayout);
        //游戏名称板块
        TextView gameName = new TextView(context);
        // Left empty, but it is still centred and given an id because the logo sits LEFT_OF it and
        // the trial title RIGHT_OF it. It serves as the horizontal centre anchor of the header.
        gameName.setText("");
        gameName.setId(ID.next());
        gameName.setTextColor(Color.WHITE);
        gameName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        RelativeLayout.LayoutParams gameNameLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        gameNameLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        gameName.setLayoutParams(gameNameLp);
        nameLayout.addView(gameName);
        //游戏logo板块
        ImageView gameLogo = new ImageView(context);
        RelativeLayout.LayoutParams gameLogoLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The logo takes the space left of the centre anchor, with a 60dp left margin and 3dp
        // above and below.
        int margin = MetricUtil.getDip(context, 60);
        int magin1 = MetricUtil.getDip(context, 3);
        gameLogoLp.setMargins(margin, magin1, 0, MetricUtil.getDip(context, 3));
        gameLogoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        gameLogoLp.addRule(RelativeLayout.LEFT_OF, gameName.getId());
        gameLogo.setLayoutParams(gameLogoLp);
        gameLogo.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "zenrotor_logo.png"));
        nameLayout.addView(gameLogo);
        //一键试玩游戏名称板块
        TextView trial_title = new TextView(context);
        String str_trial = StringUtils.getString(getContext(), "yl_one_click_trial"); //一键试玩游戏
        trial_title.setText(str_trial);
        trial_title.setTextColor(Color.BLACK);
        trial_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        RelativeLayout.LayoutParams trial_titleLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        trial_titleLp.setMargins(MetricUtil.getDip(context, 3), 0, 0, 0);
        trial_titleLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        trial_titleLp.addRule(RelativeLayout.RIGHT_OF, gameName.getId());
        trial_title.setLayoutParams(trial_titleLp);
        nameLayout.addView(trial_title);
        // 15dp side padding for the input block, which has a fixed width of 350dp and is centred
        // under the header.
        int paddingStart = MetricUtil.getDip(context, 15);
        //输入账号密码布局
        RelativeLayout main = new RelativeLayout(context);
        main.setPadding(paddingStart, 0, paddingStart, 0);
        RelativeLayout.LayoutParams mainLp = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 350),
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mainLp.addRule(RelativeLayout.BELOW, nameLayout.getId());
        mainLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        main.setLayoutParams(mainLp);
        this.addView(main);
        //输入账号
        loginAccount_et = new EditText(context);
        // Uses the static id so the password field can be placed BELOW it.
        loginAccount_et.setId(LOGIN_ACCOUNT_ID);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 47));
        layoutParams.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        loginAccount_et.setLayoutParams(layoutParams);
        loginAccount_et.setPadding(MetricUtil.getDip(context, 8), 0,
                MetricUtil.getDip(context, 10), 0);
        loginAccount_et.setBackgroundDrawable(ResourceLoader.getBitmapDrawableFromAssets(context,
                "zenrotor_et_user_up.png"));  //背景图
        loginAccount_et.setTextColor(Color.BLACK);
        loginAccount_et.setInputType(InputType.TYPE_CLASS_TEXT);
        loginAccount_et.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        String username = StringUtils.getString(getContext(), "yl_username");
        loginAccount_et.setHint(username); //账号提示
        loginAccount_et.setHintTextColor(Color.GRAY);
        // Prefilled with the stored account. The user can edit it, and onClick reads whatever the
        // field holds at the time of the tap.
        loginAccount_et.setText(account);
        Drawable account_i = ResourceLoader.getBitmapDrawableFromAssets(context,
                "zenrotor_et_user_icon.png");  //账号左边的图片
        // setCompoundDrawables draws the icon at its own bounds, so the icon is given an explicit
        // 25dp square here.
        account_i.setBounds(0, 0, MetricUtil.getDip(context, 25), MetricUtil.getDip(context, 25));
        loginAccount_et.setCompoundDrawables(account_i, null, null, null);
        loginAccount_et.setCompoundDrawablePadding(MetricUtil.getDip(context, 10));
        main.addView(loginAccount_et);
        //输入密码
        password_et = new EditText(context);
        password_et.setId(PASSWORD_ID);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 47));
        layoutParams2.addRule(RelativeLayout.BELOW, LOGIN_ACCOUNT_ID);
        layoutParams2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        password_et.setLayoutParams(layoutParams2);
        password_et.setBackgroundDrawable(ResourceLoader.getBitmapDrawableFromAssets(context,
                "zenrotor_et_pwd_down.png"));
        password_et.setPadding(MetricUtil.getDip(context, 10), 0,
                MetricUtil.getDip(context, 10), 0);
        // Plain text input type, so the prefilled password is shown as readable characters rather
        // than masked.
        password_et.setInputType(InputType.TYPE_CLASS_TEXT);
        password_et.setImeOptions(EditorInfo.IME_ACTION_DONE);
        password_et.setTextColor(Color.BLACK);
        // Prefilled with the stored password. onClick format-checks only the account, and this
        // field's trimmed text goes to the listener as typed.
        password_et.setText(password);
        String password1 = StringUtils.getString(getContext(), "yl_password");
        password_et.setHint(password1);
        password_et.setHintTextColor(Color.GRAY);
        Drawable password_i = ResourceLoader.getBitmapDrawableFromAssets(context,
                "zenrotor_et_pwd_icon.png");
        password_i.setBounds(0, 0, MetricUtil.getDip(context, 25), MetricUtil.getDip(context, 25));
        password_et.setCompoundDrawables(password_i, null, null, null);
        password_et.setCompoundDrawablePadding(MetricUtil.getDip(context, 10));
        main.addView(password_et);
        //空白文本
        TextView qq = new TextView(context);
        qq.setText("");
        qq.setId(ID.next());
        qq.setTextColor(Color.WHITE);
        qq.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        RelativeLayout.LayoutParams qqLp = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 1),
                MetricUtil.getDip(context, 1));
        qqLp.addRule(RelativeLayout.BELOW, PASSWORD_ID);
        qqLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        qq.setLayoutParams(qqLp);
        main.addView(qq);
        //已阅读并同意用户协议板块
        TextView registration_agreement = new TextView(context);
        String sign_up_to_agree = StringUtils.getString(getContext(), "yl_sign_up_to_agree");
        registration_agreement.setText(sign_up_to_agree);
        registration_agreement.setId(ID.next());
        registration_agreement.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        registration_agreement.setTextColor(Color.BLACK);
        RelativeLayout.LayoutParams registration_agreementLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int mar = MetricUtil.getDip(context, 10);
        registration_agreementLp.setMargins(0, mar, 0, 0);
        registration_agreementLp.addRule(RelativeLayout.BELOW, PASSWORD_ID);
        registration_agreementLp.addRule(RelativeLayout.LEFT_OF, qq.getId());
        registration_agreement.setLayoutParams(registration_agreementLp);
        main.addView(registration_agreement);
        //用户协议选择框
        CheckBox check_cb;
        check_cb = new CheckBox(context);
        check_cb.setId(ID.next());
        RelativeLayout.LayoutParams checkb = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 18),
                MetricUtil.getDip(context, 18));
        int mgin1 = MetricUtil.getDip(context, 10);
        int mgin2 = MetricUtil.getDip(context, 5);
        checkb.setMargins(0, mgin1, mgin2, 0);
        checkb.addRule(RelativeLayout.BELOW, PASSWORD_ID);
        // The checkbox sits left of the agreement text, which gives the row the order: box, text,
        // centre spacer, link.
        checkb.addRule(RelativeLayout.LEFT_OF, registration_agreement.getId());
        check_cb.setLayoutParams(checkb);
        // Replaces the standard tick mark with an empty drawable, so the background icon swapped
        // by the listener is the only visible sign of the state.
        check_cb.setButtonDrawable(new BitmapDrawable((Bitmap) null));
        check_cb.setBackgroundDrawable(norcheck);
        check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The parameter shadows the field, hence the explicit MasterTryView.this when the
                // field is written.
                if (isChecked) {
                    check_cb.setBackgroundDrawable(checkedDrawable);
                    MasterTryView.this.isChecked = true;
                } else {
                    check_cb.setBackgroundDrawable(norcheck);
                    MasterTryView.this.isChecked = false;
                }
            }
        });
        main.addView(check_cb);
        mt_agree = new TextView(context);
        // Gets the FORGET_PASSWORD_ID constant. onClick identifies this view by reference, not by
        // this id.
        mt_agree.setId(FORGET_PASSWORD_ID);
        RelativeLayout.LayoutParams mt_agreeLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        mt_agreeLp.setMargins(0, MetricUtil.getDip(context, 10), 0, 0);
        mt_agreeLp.addRule(RelativeLayout.BELOW, PASSWORD_ID);
        mt_agreeLp.addRule(RelativeLayout.RIGHT_OF, qq.getId());
        mt_agree.setLayoutParams(mt_agreeLp);
        String user_agree = StringUtils.getString(context, "yl_user_agreement_2");
        mt_agree.setText(user_agree);
        mt_agree.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mt_agree.setTextColor(Color.parseColor("#e18216"));
        // Both a click listener and a touch listener are set. The touch listener returns false, so
        // touches still reach normal click handling and onClick runs.
        mt_agree.setOnClickListener(this);
        mt_agree.setPaintFlags(Paint.SUBPIXEL_TEXT_FLAG);
        mt_agree.setOnTouchListener(new View.OnTouchListener() {  //用户协议触摸监听器
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    mt_agree.setTextColor(Color.BLUE); //触摸变成蓝色
                    mt_agree.setPaintFlags(mt_agree.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG); //触摸时添加下划线
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    mt_agree.setTextColor(Color.GRAY); //触摸完成后变成灰色
                    // XOR flips the underline bit, which clears the bit that ACTION_DOWN set.
                    // Other actions, such as ACTION_CANCEL, change nothing here.
                    mt_agree.setPaintFlags(mt_agree.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG); //触摸完成后取消下划线
                }
                return false;

            }
        });
        main.addView(mt_agree);
        //一键试玩进入游戏的按钮
        try_entergame_Button = new Button(context);
        try_entergame_Button.setId(ID.next());
        String enter_game = StringUtils.getString(getContext(), "yl_enter_game");  //进入游戏
        try_entergame_Button.setText(enter_game);
        try_entergame_Button.setTextColor(Color.WHITE);
        try_entergame_Button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        //点击状态颜色
        Drawable click_try_entergame = ResourceLoader.getBitmapDrawableFromAssets(context,
                "zenrotor_sdk_click.png");
        //默认状态颜色
        Drawable default_try_entergame = ResourceLoader.getBitmapDrawableFromAssets(context,
                "zenrotor_sdk_nor.png");
        // The click image is passed for two of the three state slots and the normal image for the
        // remaining one.
        Decorator.setStateImage(try_entergame_Button,
                click_try_entergame, default_try_entergame, click_try_entergame);
        RelativeLayout.LayoutParams try_entergameLp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 45));
        try_entergameLp.setMargins(0, MetricUtil.getDip(context, 3), 0, 0);
        // Placed below the agreement text, not below the checkbox, with a 3dp gap.
        try_entergameLp.addRule(RelativeLayout.BELOW, registration_agreement.getId());
        try_entergame_Button.setLayoutParams(try_entergameLp);
        // This view is the click listener for both the button and the agreement link, and onClick
        // tells them apart by view reference.
        try_entergame_Button.setOnClickListener(this);
        main.addView(try_entergame_Button);
    }

    @Override
    public void onClick(View v) {
        if (v == try_entergame_Button) {
            String loginAccount = loginAccount_et.getText().toString().trim();
            String loginPassword = password_et.getText().toString().trim();
            // Accepts 6 to 20 letters, digits or underscores and nothing else. The anchors make
            // find() act as a whole-string match: "player_01" passes, while "abc" (too short) and
            // any account with spaces or non-ASCII letters fail.
            String pattern1 = "^[a-zA-Z0-9_]{6,20}$";//不能输入汉字等之类得
            Matcher isNum;
            Pattern p = null;
            p = Pattern.compile(pattern1);
            isNum = p.matcher(loginAccount);
            boolean m1 = isNum.find();
            if (!m1) {
                String account_tips = StringUtils.getString(getContext(), "yl_account_tf_tips");
                Toast.makeText(getContext(), account_tips, Toast.LENGTH_LONG).show();
            } else if (!isChecked) {
                String str_agreement = StringUtils.getString(getContext(), "yl_please_check_the_user_agreement");
                Toast.makeText(getContext(), str_agreement, Toast.LENGTH_LONG).show();
            } else if (isEntered) {
                //已点击过，防止重复进入
            } else {
                // Set before the listener is called, so a second tap cannot reach the login branch
                // again.
                isEntered = true;
                if (onMTLoginListener != null) {
                    // Runs before onMTLogin, receiving this view and the trimmed account.
                    ViewUtil.applyStoragePermissionAndSavePic(this, loginAccount);
                    onMTLoginListener.onMTLogin(loginAccount, loginPassword);
                }
            }
        } else if (v == mt_agree) {
            if (null != onMTagreeListener) {
                onMTagreeListener.onMTagree();
            }
        }
    }

    /**
     * Unlike onClick, returns the text without trimming.
     */
    public String getLoginAccount() {
        return loginAccount_et.getText().toString();
    }
    public String getPassword() {
        return password_et.getText().toString();
    }

    /**
     * Overwrites the value prefilled in init. The field is created in init, so init must have run
     * before this is called.
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount_et.setText(loginAccount);
    }

    public void setOnMTLoginListener(OnMTLoginListener onMTLoginListener) {
        this.onMTLoginListener = onMTLoginListener;
    }

    public void setOnMTagreeListener(OnMTagreeListener onMTagreeListener) {
        this.onMTagreeListener = onMTagreeListener;
    }

    /**
     * The field is created in init, so init must have run before this is called.
     */
    public void setPassword(String password) {
        this.password_et.setText(password);
    }

    /**
     * Called at most once per view instance, and only after the account passes the format check
     * and the agreement box is ticked.
     */
    public interface OnMTLoginListener {
        void onMTLogin(String loginAccount, String loginPassword);
    }

    //设置用户协议接口
    public interface OnMTagreeListener {
        /**
         * Called on every tap of the agreement link, whether or not the box is ticked.
         */
        void onMTagree();
    }
}
