/*
 * Shows the email-and-password login screen and turns its button taps into calls on an
 * EmailLoginGlobalListener supplied by the host. onCreateView inflates the layout once, then
 * initview binds the widgets and wires the listeners before initData fills the fields from the
 * cached account in AccountCacheManager. onClick needs a listener to be set. Only the enter-game
 * button checks its input, rejecting an empty email or password with a toast, while the bind,
 * forgot-password and register buttons forward straight to the listener. A checkbox switches the
 * password field between hidden and visible input.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.model.AccountInfo2;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

public class MailLoginFragment extends Fragment  implements View.OnClickListener {

    private String  TAG = MailLoginFragment.class.getSimpleName();
    /**
     * Keeps the inflated layout so onCreateView inflates and initializes it only once.
     */
    View view = null;

    /**
     * Also set through setMailLoginListener; onClick returns early while it is null.
     */
    public EmailLoginGlobalListener emailLoginListener;
    //邮箱账户 输入框
    private EditText accountEText;
    //密码 输入框
    private EditText passwordEText;
    //进入游戏 按钮
    private Button btn_enterGame;
    //绑定邮箱 按钮
    private Button btn_bindEmail;
    //忘记密码 按钮
    private Button btn_forgetPwd;
    //注册 按钮
    private Button btn_register;
    //密码是否可见 选择框
    private CheckBox isShowPwd;



    //创建实例
    public static MailLoginFragment getInstance(boolean isLogin){
        MailLoginFragment fragment = new MailLoginFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 缓存数据填充
     */
    private void initData() {

        // The cached record's own password is used for every account, with no phone-number check.
        AccountInfo2 accountInfo2 = AccountCacheManager.getInstance(Utils.getApp()).getAccountInfo();
        if (accountInfo2 != null && !TextUtils.isEmpty(accountInfo2.account)) {
            accountEText.setText(accountInfo2.account);
            // Moves the cursor to the end of the prefilled text.
            accountEText.setSelection(accountEText.getText().length());
            passwordEText.setText(accountInfo2.password);
            passwordEText.setSelection(passwordEText.getText().length());

        }

    }
    //初始化控件
    private void initview() {
        btn_bindEmail = (Button) view.findViewById( RUtils.id(getContext(),"userlogin_mail_btn_bindmail"));
        btn_enterGame = (Button) view.findViewById( RUtils.id(getContext(),"userlogin_mail_btn_enterGame"));
        btn_forgetPwd = (Button) view.findViewById( RUtils.id(getContext(),"userlogin_mail_btn_forgetpwd"));
        btn_register = (Button) view.findViewById( RUtils.id(getContext(),"userlogin_mail_btn_register"));
        isShowPwd = (CheckBox)view.findViewById(RUtils.id(getContext(),"userlogin_mail_password_checkbox"));
        accountEText = (EditText) view.findViewById(RUtils.id(getContext(),"userlogin_mail_email"));
        passwordEText = (EditText) view.findViewById(RUtils.id(getContext(),"userlogin_mail_password"));


        btn_bindEmail.setOnClickListener(this);
        btn_enterGame.setOnClickListener(this);
        btn_forgetPwd.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // A click on the checkbox reaches onClick but matches no branch there; the show or hide
        // switch happens in the checked-change listener below.
        isShowPwd.setOnClickListener(this);
        isShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When checked, the field gets the visible-password variation; when unchecked,
                // text class plus password variation masks the input again.
                if (isChecked) {
                    // 显示密码
                    passwordEText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    // 隐藏密码
                    passwordEText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });


    }

    @Override
    public void onClick(View v) {

        Log.d(TAG,"emailLoginListener11111");
        // Returns before any check when no listener is set, so even the empty-field toasts are
        // skipped.
        if (emailLoginListener == null) {
            return;
        }
        Log.d(TAG,"emailLoginListener");
        if (v == btn_enterGame) {
            Log.d(TAG,"btn_enterGame");
            //进入游戏
            String account = accountEText.getText().toString().trim();
            String pwd = passwordEText.getText().toString().trim();
            // The email is checked before the password, so with both empty only the email tip
            // appears.
            if (account.isEmpty()){
                Log.d(TAG,"account.isEmpty");
                String tip = StringUtils.getString(getContext(), "yl_email_empty_tips");
                Toast toast = Toast.makeText(getContext(),tip,Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            if (pwd.isEmpty()){
                Log.d(TAG,"password.isEmpty");
                String tip = StringUtils.getString(getContext(), "yl_password_empty_tips");
                Toast  toast = Toast.makeText(getContext(),tip,Toast.LENGTH_SHORT);
                toast.show();
                return;
            }
            // The email format is not checked here; the listener gets the trimmed values as typed.
            emailLoginListener.onEmailEnterGameListener(account, pwd);

        } else if (v == btn_bindEmail) {
            Log.d(TAG,"btn_bindEmail");
            //绑定邮箱
           emailLoginListener.onEmailBindListener();

        } else if (v == btn_forgetPwd) {
            Log.d(TAG,"btn_forgetPwd");
            emailLoginListener.onEmailForgetPwdListener();
            //忘记密码
        } else if (v == btn_register){
            Log.d(TAG,"btn_register");
            emailLoginListener.onEmailRegisterListener();
            //注册
        }
    }



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null)
        {
            // Runs only on the first call; later calls return the same View with whatever text it
            // already holds.
            view = inflater.inflate(RUtils.layout(getContext(), "ylsdk_fragment_user_login_mail"), container, false);
            initview();
            initData();
        }

        return view;
    }

    /**
     * 设置用户登陆界面监听事件（ 注册）
     */
    public void setMailLoginListener(EmailLoginGlobalListener listener) {
        // The host must call this before any button does anything.
        this.emailLoginListener = listener;
    }

    /**
     * 登陆界面监听 接口
     */
    public interface EmailLoginGlobalListener{

        //进入游戏
        void onEmailEnterGameListener(String account, String pwd);
        //绑定邮箱
        void onEmailBindListener();

        //注册
        void onEmailRegisterListener();
        //忘记密码
        void onEmailForgetPwdListener();

    }
}
