/*
 * Runs a two-step email binding inside a fragment whose view is inflated once and then kept. Step
 * 1 reads account, password and email and sends a login with them. Only after that login succeeds
 * are account and email stored and a code requested through sendCode; its success switches to step
 * 2 and reports account and email to the listener. Step 2 sends the entered code with the stored
 * email to the listener, and backAction returns to step 1. The static inStep2 mirrors the step on
 * screen for code outside the fragment.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.zenrotor.sdkmaster.https.NetworkApi;
import com.zenrotor.sdkmaster.model.EmailSms;
import com.zenrotor.sdkmaster.model.Mem;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * Bind an email to an account in two steps. Step 1: account, password and email; the password is
 * checked with a login and a code is sent to the email. Step 2: the code, then the bind request
 * goes to the listener.
 */
public class BindEmailFragment extends Fragment implements View.OnClickListener {
    /**
     * True while step 2 (the code) is shown: back then returns to step 1.
     */
    public static boolean inStep2;
    /**
     * Sent as the code request type in this flow; the forgot-password flow sends 2.
     */
    private static final int TYPE_BIND = 1;
    /**
     * Kept across onCreateView calls, so the typed fields and the current step survive when the
     * view is asked for again.
     */
    View view = null;
    private EditText actEditText, pwdEditText, emailEditText, codeEditText;
    private Button nextStepBtn, codeBtn, bindBtn;
    private View step1, step2;
    /**
     * Set only after the step-1 login succeeds. sendCode and the bind call use these stored
     * values, not the current field text.
     */
    private String account, email;
    private BindEmailGlobaListener bindEmailGlobaListener;

    public static BindEmailFragment getInstance(boolean isLogin) {
        BindEmailFragment fragment = new BindEmailFragment();
        // A new instance always starts in step 1. Because the flag is static, this reset also
        // reaches any other instance.
        inStep2 = false;
        return fragment;
    }

    private void initview() {
        step1 = view.findViewById(RUtils.id(getContext(), "bind_email_main_linearLayout1"));
        step2 = view.findViewById(RUtils.id(getContext(), "bind_email_main_linearLayout2"));
        actEditText = view.findViewById(RUtils.id(getContext(), "bind_email_act_EditText"));
        pwdEditText = view.findViewById(RUtils.id(getContext(), "bind_email_pwd_EditText"));
        emailEditText = view.findViewById(RUtils.id(getContext(), "bind_email_email_EditText"));
        codeEditText = view.findViewById(RUtils.id(getContext(), "bind_email_code_EditText"));
        nextStepBtn = view.findViewById(RUtils.id(getContext(), "bind_email_nextStep_Btn"));
        codeBtn = view.findViewById(RUtils.id(getContext(), "bind_email_code_btn"));
        bindBtn = view.findViewById(RUtils.id(getContext(), "bind_email_btn"));
        CheckBox showPwd = view.findViewById(RUtils.id(getContext(), "bind_email_password_checkBox"));
        showPwd.setOnCheckedChangeListener((button, checked) -> pwdEditText.setInputType(checked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
        nextStepBtn.setOnClickListener(this);
        codeBtn.setOnClickListener(this);
        bindBtn.setOnClickListener(this);
        // Starts on step 1, which also sets inStep2 to false.
        showStep(false);
    }

    @Override
    public void onClick(View v) {
        if (v == nextStepBtn) {
            String act = actEditText.getText().toString().trim();
            String pwd = pwdEditText.getText().toString().trim();
            String mail = emailEditText.getText().toString().trim();
            if (TextUtils.isEmpty(act)) {
                toast(StringUtils.getString(getContext(), "yl_please_enter_your_account"));
            } else if (TextUtils.isEmpty(pwd)) {
                toast(StringUtils.getString(getContext(), "yl_password_empty_tips"));
            } else if (TextUtils.isEmpty(mail)) {
                toast(StringUtils.getString(getContext(), "yl_email_empty_tips"));
            } else {
                // The login call is used here only to check the password; its result data is not
                // read.
                NetworkApi.getInstance().login(new Mem(act, pwd)).enqueue(new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        // Stored only on success, so a failed login leaves any earlier values in
                        // place.
                        account = act;
                        email = mail;
                        sendCode();
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        toast(msg);
                    }
                });
            }
        } else if (v == codeBtn) {
            // A resend takes the same path, so a successful resend shows step 2 again and calls
            // onNextBtnListener once more.
            sendCode();
        } else if (v == bindBtn) {
            String code = codeEditText.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast(StringUtils.getString(getContext(), "yl_code_empty_tips"));
            } else {
                // Only the stored email and the code go to the listener; the account is not
                // passed.
                bindEmailGlobaListener.onBindEmailListener(email, code);
            }
        }
    }

    /**
     * Builds an EmailSms of the bind type from the stored account and email and sends it. On
     * success it shows a toast, switches to step 2 and then notifies the listener, in that order.
     */
    private void sendCode() {
        EmailSms emailSms = new EmailSms();
        emailSms.type = TYPE_BIND;
        emailSms.username = account;
        emailSms.email = email;
        NetworkApi.getInstance().emailSend(emailSms).enqueue(new BaseServerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                toast(StringUtils.getString(getContext(), "yl_code_send"));
                showStep(true);
                bindEmailGlobaListener.onNextBtnListener(account, email);
            }

            @Override
            protected void onError(int code, String msg) {
                toast(msg);
            }
        });
    }

    private void showStep(boolean codeStep) {
        // Kept in step with the visibility below, so code that reads inStep2 sees the step on
        // screen.
        inStep2 = codeStep;
        step1.setVisibility(codeStep ? View.GONE : View.VISIBLE);
        step2.setVisibility(codeStep ? View.VISIBLE : View.GONE);
    }

    public void backAction() {
        showStep(false);
    }

    private void toast(String text) {
        // A server reply can arrive after the fragment is detached, when getContext() is null; the
        // toast is then skipped.
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are inflated and wired only on the first call; later calls return the same
        // view.
        if (view == null) {
            view = inflater.inflate(RUtils.layout(getContext(), "ylsdk_fragment_bind_email"), container, false);
            initview();
        }
        return view;
    }

    public void setUserLoginListener(BindEmailGlobaListener listener) {
        this.bindEmailGlobaListener = listener;
    }

    public interface BindEmailGlobaListener {
        void onBindEmailListener(String emailStr, String code);

        void onNextBtnListener(String accountStr, String emailStr);
    }
}
