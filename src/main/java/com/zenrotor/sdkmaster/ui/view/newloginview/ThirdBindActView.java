/*
 * Builds a page with a back title and an inflated form that gives the current third-party login an
 * account name and password, and switches between that form and a bound message. The constructor
 * shows one of the two parts, chosen by its arguments. onClick checks the form and sends the pair
 * with NetworkApi; on success it switches to the bound message and hands the pair to the listener.
 * Back, agreement and privacy taps go straight to the same listener, which must be set before any
 * tap.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * Gives the logged-in third-party (Facebook/Google) account an account name and password of its
 * own. With bindingFlag set it is already bound and shows bindingMessage instead of the form.
 */
public class ThirdBindActView extends BasicView implements View.OnClickListener {
    private Button backBtn;
    private EditText actEditText, pwdEditText;
    private Button bindBtn;
    private TextView bindingText, agreementText, privacyText;
    private View formLayout, boundLayout;
    /**
     * Receives back, agreement, privacy and successful bind events.
     */
    private ThirdBindActViewGlobalListener thirdBindActViewGlobalListener;

    public ThirdBindActView(Context context, boolean bindingFlag, String bindingMessage) {
        super(context);
        // showBound needs formLayout, boundLayout and bindingText to have been found by init by
        // this point.
        showBound(bindingFlag, bindingMessage);
    }

    @Override
    protected void init(Context context) {
        LinearLayout mainLinear = addLoginPage(context, ViewGroup.LayoutParams.WRAP_CONTENT);

        backBtn = addBackTitle(context, mainLinear, "yl_bind_account_title", this);

        // The view is inflated with mainLinear as parent for its layout params but is attached by
        // the next line, since attachToRoot is false.
        View content = LayoutInflater.from(context).inflate(RUtils.layout(context, "ylsdk_fragment_third_binding_act"), mainLinear, false);
        mainLinear.addView(content);
        formLayout = content.findViewById(RUtils.id(context, "third_bind_act_main_linearLayout1"));
        boundLayout = content.findViewById(RUtils.id(context, "third_bind_act_main_linearLayout2"));
        actEditText = content.findViewById(RUtils.id(context, "third_bind_act_EditText"));
        pwdEditText = content.findViewById(RUtils.id(context, "third_bind_pwd_EditText"));
        bindBtn = content.findViewById(RUtils.id(context, "third_bind_register_Btn"));
        bindingText = content.findViewById(RUtils.id(context, "third_bind_act_binding_TextView"));
        agreementText = content.findViewById(RUtils.id(context, "tv_user_agreement"));
        privacyText = content.findViewById(RUtils.id(context, "tv_user_privacy"));
        // The check box only switches the password field's input type; the text stays as typed.
        CheckBox showPwd = content.findViewById(RUtils.id(context, "third_bind_password_checkBox"));
        showPwd.setOnCheckedChangeListener((button, checked) -> pwdEditText.setInputType(checked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        bindBtn.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);
    }

    /**
     * Exactly one of the two parts is visible. The message is appended after the tip text and a
     * space, and the text is set even while the form is shown.
     */
    private void showBound(boolean bound, String message) {
        formLayout.setVisibility(bound ? View.GONE : View.VISIBLE);
        boundLayout.setVisibility(bound ? View.VISIBLE : View.GONE);
        bindingText.setText(StringUtils.getString(getContext(), "yl_bound_the_following_account_tips") + " " + message);
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            thirdBindActViewGlobalListener.onThirdBindActBack();
        } else if (v == agreementText) {
            thirdBindActViewGlobalListener.onBindingActFWTKListener();
        } else if (v == privacyText) {
            thirdBindActViewGlobalListener.onBindingActYSXYListener();
        } else if (v == bindBtn) {
            // Both fields are trimmed, so spaces around the name or password are never sent. An
            // empty name is reported before an empty password.
            final String name = actEditText.getText().toString().trim();
            final String pwd = pwdEditText.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toast(StringUtils.getString(getContext(), "yl_please_enter_your_account"));
            } else if (TextUtils.isEmpty(pwd)) {
                toast(StringUtils.getString(getContext(), "yl_password_empty_tips"));
            } else {
                // name and pwd are final, so the callback uses the values checked here even if the
                // fields change while the request runs.
                NetworkApi.getInstance().bingEmailByPwd(name, pwd).enqueue(new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        // The server's message is shown as it comes, on success and on error
                        // alike.
                        toast(msg);
                        // The form is replaced by the bound message, showing the name just
                        // entered, before the listener runs.
                        showBound(true, name);
                        thirdBindActViewGlobalListener.onBindingAct(name, pwd);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        toast(msg);
                    }
                });
            }
        }
    }

    private void toast(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void setThirdBindActViewGlobalListener(ThirdBindActViewGlobalListener listener) {
        this.thirdBindActViewGlobalListener = listener;
    }

    public interface ThirdBindActViewGlobalListener {
        void onBindingActFWTKListener();

        void onBindingActYSXYListener();

        void onBindingAct(String name, String code);

        void onThirdBindActBack();
    }
}
