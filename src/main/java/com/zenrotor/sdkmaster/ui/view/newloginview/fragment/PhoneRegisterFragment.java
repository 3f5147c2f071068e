/*
 * Drives the phone-number screen used for both registering and logging in, where the user enters a
 * number, requests an SMS code and submits. getInstance stores the isLogin flag in the arguments;
 * onCreateView reads it and calls initview once, which binds the widgets, prefills a valid cached
 * phone number and adds press styling through setSelector. In onClick the send-code button checks
 * the number, disables itself, asks InnerSdkManager to send the SMS and starts a 60-second
 * countdown that re-enables it. The other taps are forwarded to the OnMasterGlobalListener set by
 * the host, and onDetach cancels any running countdown.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.model.AccountInfo2;
import com.game.sdk.util.PhoneNumberValidator;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.Sms;
import com.zenrotor.sdkmaster.ui.view.newloginview.ClearEditText;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

public class PhoneRegisterFragment extends Fragment implements View.OnClickListener{
    /**
     * 标记：根据是登录还是注册来显示不同的界面
     */
    private Boolean isLogin;

    private View view;
    private ClearEditText loginAccount;
    private EditText password;
    private Button btn_register;
    private TextView btn_quick;
    private Button fasong_yzm;
    private TextView tv_verification;

    /**
     * Created only after the send button has been disabled, so a second countdown cannot start
     * while one is running; cleared in onDetach.
     */
    private CountDownTimer timer;

    private boolean isChecked;
    //服务条款
    private TextView  tv_agreement;

    /**
     * Set through setOnMasterGlobalListener; every forwarding branch of onClick checks it for
     * null.
     */
    private OnMasterGlobalListener onMasterGlobalListener;

    //静态方法，用于外部创建实例
    public static PhoneRegisterFragment getInstance(boolean isLogin){
        PhoneRegisterFragment fragment = new PhoneRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin",isLogin);
        fragment.setArguments(bundle);
        return fragment;
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initview(View view) {
        //手机登录布局
        loginAccount = (ClearEditText) view.findViewById(RUtils.id(getContext(),"dittext_input"));
        loginAccount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_CLASS_PHONE);
        // Makes the keyboard's action key move focus onward instead of finishing input.
        loginAccount.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        password = (EditText) view.findViewById(RUtils.id(getContext(),"edittext_pasw"));
        fasong_yzm = (Button) view.findViewById(RUtils.id(getContext(),"bt_getcode"));
        btn_quick = (TextView) view.findViewById(RUtils.id(getContext(),"btn_quick"));
        //初始化判断是否需要显示facebook图标
        if(InnerSdkManager.getInstance().facebookEnabled){
            btn_quick.setVisibility(View.VISIBLE);
        }

        // The login text is fetched in both modes but applied to the button only when isLogin is
        // true.
        String string = StringUtils.getString(getContext(), "yl_login");
        btn_register = (Button) view.findViewById(RUtils.id(getContext(),"btn_register"));
        if (isLogin) {
            btn_register.setText(string);

        }

        tv_verification = (TextView) view.findViewById(RUtils.id(getContext(),"tv_get_code"));
        tv_agreement = (TextView) view.findViewById(RUtils.id(getContext(),"tv_agreement"));

        tv_verification.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        btn_quick.setOnClickListener(this);
        fasong_yzm.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);

        // A cached account is copied into the number field only when PhoneNumberValidator accepts
        // it as a phone number, and the password field is never prefilled.
        AccountInfo2 accountInfo2 = AccountCacheManager.getInstance(Utils.getApp()).getAccountInfo();
        if (accountInfo2 != null && !TextUtils.isEmpty(accountInfo2.account)) {
            if (PhoneNumberValidator.isValidPhone(accountInfo2.account)) {
                loginAccount.setText(accountInfo2.account);
            }
        }
        setSelector();
    }

    private void setSelector(){
        // Gives both text links press feedback: on press the color is set and the underline bit is
        // added with OR, and on release the XOR flips it back off.
        tv_verification.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){

                    tv_verification.setTextColor(Color.parseColor("#836026"));
                    tv_verification.setPaintFlags(tv_verification.getPaintFlags()|Paint.UNDERLINE_TEXT_FLAG);
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    tv_verification.setTextColor(Color.parseColor("#836026"));
                    tv_verification.setPaintFlags(tv_verification.getPaintFlags()^Paint.UNDERLINE_TEXT_FLAG);
                }
                // Returning false leaves the touch unconsumed so the click still reaches onClick.
                return false;
            }
        });
        tv_agreement.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
                }else if(event.getAction()==MotionEvent.ACTION_UP){
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags()^Paint.UNDERLINE_TEXT_FLAG);
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == tv_agreement) {
            //服务条款
            if (onMasterGlobalListener != null) {
                onMasterGlobalListener.onCheckProtocolListener();
            }
        } else if (v == fasong_yzm) {
            //发送验证码
            if (TextUtils.isEmpty(loginAccount.getText())) {
                String tip = StringUtils.getString(getContext(), "yl_please_enter_phone_number");
                Toast toast = Toast.makeText(getActivity(), tip, Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            if (PhoneNumberValidator.isValidPhone(loginAccount.getText().toString())){
                // Disabled before the request so repeated taps cannot send several SMS or start
                // overlapping countdowns; only onFinish re-enables it.
                fasong_yzm.setEnabled(false);
                // The countdown below starts whatever the callback later reports; on failure only
                // the server message is shown, and the button stays disabled until the countdown
                // ends.
                InnerSdkManager.getInstance().sendSms(new Sms(2,loginAccount.getText().toString().trim()),new BaseServerCallback() {
                            @Override
                            protected void onError(int code, String message) {
                                Toast.makeText(InnerSdkManager.getInstance().getActivity(),message,Toast.LENGTH_SHORT).show();
                            }
                            @Override
                            public void onSuccess(Object response, String message) {

                            }
                        });

            }else {
                String tip = StringUtils.getString(getContext(), "yl_please_enter_correct_phone_number");
                Toast toast = Toast.makeText(getActivity(), tip, Toast.LENGTH_SHORT);
                toast.show();
                // Returning here skips the countdown, so an invalid number leaves the button
                // enabled.
                return;
            }
            // Runs 60000 ms and ticks every 1000 ms; the integer division shows, for example,
            // 45,300 ms left as "45s".
            timer = new CountDownTimer(60000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    fasong_yzm.setText(millisUntilFinished / 1000 + "s");
                }
                @Override
                public void onFinish() {
                    // Uses getContext, which needs the fragment still attached; onDetach cancels
                    // the timer so this does not run after detaching.
                    String string = StringUtils.getString(getContext(), "yl_get_verification_code");
                    fasong_yzm.setText(string);
                    fasong_yzm.setEnabled(true);
                }
            }.start();
        } else if (v == btn_quick) {
            if (onMasterGlobalListener != null) {
                onMasterGlobalListener.onMasterQuickLoginListener();
            }
        } else if (v == tv_verification) {
            //获取语音验证码
            if (onMasterGlobalListener != null) {
                // Voice-code requests are left entirely to the listener; no number check happens
                // here.
                onMasterGlobalListener.onGetVoiceCodeListener();
            }
        } else if (v == btn_register) {
            //注册/登录
            if (onMasterGlobalListener != null) {
                // Passes the trimmed number and the trimmed text of the second field with no
                // checks, unlike the send-code path.
                onMasterGlobalListener.onMasterRegisterNmberlListener(loginAccount.getText().toString().trim(),password.getText().toString().trim());
            }
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null)
        {
            view = inflater.inflate(RUtils.layout(getContext(), "zenrotor_fragment_phone_register"), container, false);
            // getArguments must be non-null, which holds when the fragment was built through
            // getInstance.
            isLogin = getArguments().getBoolean("isLogin");
            initview(view);
        }
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancelling stops the ticks and onFinish from touching the button after the fragment
        // leaves its host.
        if (timer != null){
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 设置监听
     */
    public void setOnMasterGlobalListener(OnMasterGlobalListener listener) {
        // The host must call this for the agreement, quick-login, voice-code and submit taps to do
        // anything.
        this.onMasterGlobalListener = listener;
    }

    public interface OnMasterGlobalListener {
        /**
         * 中转第三方快速登录
         */
        void onMasterQuickLoginListener();
        /**
         * 获取语音验证码
         */
        void onGetVoiceCodeListener();
        //注册/登录
        void onMasterRegisterNmberlListener(String phone, String code);
        //查看协议
        void onCheckProtocolListener();
        //获取验证码
        void onGetCodeListener();

    }
}
