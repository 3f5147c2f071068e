/*
 * Registration screen built on BasicView: init frames the page, adds the back-and-title row, then
 * inflates the form layout and looks up its inputs by resource name. All clicks route through
 * onClick, which either forwards the back, terms and privacy taps to the host's
 * EmailRegisterViewGlobalListener or validates the form and passes the trimmed email and password
 * to onRegisterListener. The host must set that listener before any tap arrives.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * Register with an email and a password, with the terms and privacy links and a back button.
 */
public class EmailRegisterView extends BasicView implements View.OnClickListener {
    private Button backBtn;
    private EditText actEditText, pwdEditText;
    private Button registerBtn;
    private TextView agreementText, privacyText;
    private EmailRegisterViewGlobalListener emailRegisterViewGlobalListener;

    public EmailRegisterView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // WRAP_CONTENT lets the page grow to the inflated form's height.
        LinearLayout mainLinear = addLoginPage(context, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The back button gets this view as its click listener, so onClick compares against
        // backBtn.
        backBtn = addBackTitle(context, mainLinear, "yl_btn_email_register", this);

        // Inflated with mainLinear as parent only for layout params, not attached, then added
        // below the title row explicitly.
        View content = LayoutInflater.from(context).inflate(RUtils.layout(context, "ylsdk_fragment_email_register"), mainLinear, false);
        mainLinear.addView(content);
        actEditText = content.findViewById(RUtils.id(context, "email_register_act_EditText"));
        pwdEditText = content.findViewById(RUtils.id(context, "email_register_pwd_EditText"));
        registerBtn = content.findViewById(RUtils.id(context, "email_register_register_Btn"));
        agreementText = content.findViewById(RUtils.id(context, "tv_user_agreement"));
        privacyText = content.findViewById(RUtils.id(context, "tv_user_privacy"));
        CheckBox showPwd = content.findViewById(RUtils.id(context, "email_register_password_checkBox"));
        // Checked shows the password, unchecked masks it again.
        showPwd.setOnCheckedChangeListener((button, checked) -> pwdEditText.setInputType(checked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        registerBtn.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            emailRegisterViewGlobalListener.onEmailRegisterBack();
        } else if (v == agreementText) {
            emailRegisterViewGlobalListener.onEmailRegisterFWTKListener();
        } else if (v == privacyText) {
            emailRegisterViewGlobalListener.onEmailRegisterYSXYListener();
        } else if (v == registerBtn) {
            String email = actEditText.getText().toString().trim();
            String pwd = pwdEditText.getText().toString().trim();
            // Checks stop at the first failure, each showing one tip: empty email, then an email
            // not matching Patterns.EMAIL_ADDRESS, then an empty password; only input passing all
            // three reaches the listener.
            if (TextUtils.isEmpty(email)) {
                toast("yl_email_empty_tips");
            } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                toast("yl_input_email_tips");
            } else if (TextUtils.isEmpty(pwd)) {
                toast("yl_password_empty_tips");
            } else {
                emailRegisterViewGlobalListener.onRegisterListener(email, pwd);
            }
        }
    }

    /**
     * Looks the message up by string key through StringUtils and shows it briefly.
     */
    private void toast(String key) {
        Toast.makeText(getContext(), StringUtils.getString(getContext(), key), Toast.LENGTH_SHORT).show();
    }

    public void setEmailRegisterViewGlobalListener(EmailRegisterViewGlobalListener listener) {
        this.emailRegisterViewGlobalListener = listener;
    }

    public interface EmailRegisterViewGlobalListener {
        void onRegisterListener(String email, String password);

        void onEmailRegisterYSXYListener();

        void onEmailRegisterFWTKListener();

        void onEmailRegisterBack();
    }
}
