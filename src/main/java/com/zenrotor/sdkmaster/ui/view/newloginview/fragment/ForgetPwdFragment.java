/*
 * Runs a two-step password reset inside a fragment whose view is inflated once and then kept. Step
 * 1 sends a code to the typed email, then has the server check email and code with
 * forgetPwdWithCode. On success the email is stored, step 2 is shown and the listener hears the
 * email. Step 2 checks the new password and its repeat and sends them with resetPassword; on
 * success it gives the listener the stored email and both passwords. backAction returns to step 1,
 * and the static inStep2 mirrors the step on screen.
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
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * Reset a forgotten password in two steps. Step 1: the account's email and the code sent to it,
 * checked by the server. Step 2: the new password twice; the server sets it and the listener is
 * told.
 */
public class ForgetPwdFragment extends Fragment implements View.OnClickListener {
    /**
     * True while step 2 (the new password) is shown: back then returns to step 1.
     */
    public static boolean inStep2;
    /**
     * Sent as the code request type in this flow; the email binding flow sends 1.
     */
    private static final int TYPE_FORGET = 2;
    /**
     * Kept across onCreateView calls, so the typed text and the current step survive when the view
     * is asked for again.
     */
    View view = null;
    private EditText emailEditText, codeEditText, passwordEditText, repasswordEditText;
    private Button codeBtn, nextStepBtn, comfitBtn;
    private View step1, step2;
    /**
     * Set only when the server accepts email and code in step 1. The final listener call reports
     * this value, not the field text.
     */
    private String email;
    private ForgetPwdGlobaListener forgetPwdGlobaListener;

    public static ForgetPwdFragment getInstance(boolean isLogin) {
        ForgetPwdFragment fragment = new ForgetPwdFragment();
        // Each new instance resets the shared static flag to step 1.
        inStep2 = false;
        return fragment;
    }

    private void initview() {
        step1 = view.findViewById(RUtils.id(getContext(), "forget_password_main_linearLayout1"));
        step2 = view.findViewById(RUtils.id(getContext(), "forget_password_main_linearLayout2"));
        emailEditText = view.findViewById(RUtils.id(getContext(), "forget_password_email_EditText"));
        codeEditText = view.findViewById(RUtils.id(getContext(), "forget_password_code_EditText"));
        passwordEditText = view.findViewById(RUtils.id(getContext(), "forget_password_password_EditText"));
        repasswordEditText = view.findViewById(RUtils.id(getContext(), "forget_password_repassword_EditText"));
        codeBtn = view.findViewById(RUtils.id(getContext(), "forget_password_code_btn"));
        nextStepBtn = view.findViewById(RUtils.id(getContext(), "forget_password_nextStep_Btn"));
        comfitBtn = view.findViewById(RUtils.id(getContext(), "forget_password_comfit_btn"));
        showPassword("forget_password_password_checkBox", passwordEditText);
        showPassword("forget_password_repassword_checkBox", repasswordEditText);
        codeBtn.setOnClickListener(this);
        nextStepBtn.setOnClickListener(this);
        comfitBtn.setOnClickListener(this);
        showStep(false);
    }

    /**
     * Wires one show-password check box to one field. It is used for both password fields, so each
     * toggles on its own.
     */
    private void showPassword(String checkBoxId, EditText editText) {
        CheckBox checkBox = view.findViewById(RUtils.id(getContext(), checkBoxId));
        checkBox.setOnCheckedChangeListener((button, checked) -> editText.setInputType(checked
                ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD));
    }

    @Override
    public void onClick(View v) {
        // The email is read and trimmed on every click, including the confirm button, which does
        // not use it.
        String mail = emailEditText.getText().toString().trim();
        if (v == codeBtn) {
            if (TextUtils.isEmpty(mail)) {
                toast(StringUtils.getString(getContext(), "yl_email_empty_tips"));
                // Returns here on an empty email, so no code request is sent.
                return;
            }
            EmailSms emailSms = new EmailSms();
            emailSms.type = TYPE_FORGET;
            // The email is sent both as username and as email.
            emailSms.username = mail;
            emailSms.email = mail;
            NetworkApi.getInstance().emailSend(emailSms).enqueue(new BaseServerCallback() {
                @Override
                public void onSuccess(Object data, String msg) {
                    // Sending a code does not change the step; step 2 opens only after nextStepBtn
                    // succeeds.
                    toast(StringUtils.getString(getContext(), "yl_code_send"));
                }

                @Override
                protected void onError(int code, String msg) {
                    toast(msg);
                }
            });
        } else if (v == nextStepBtn) {
            String code = codeEditText.getText().toString().trim();
            // An empty email is reported before an empty code; the server check runs only when
            // both are filled.
            if (TextUtils.isEmpty(mail)) {
                toast(StringUtils.getString(getContext(), "yl_email_empty_tips"));
            } else if (TextUtils.isEmpty(code)) {
                toast(StringUtils.getString(getContext(), "yl_code_empty_tips"));
            } else {
                NetworkApi.getInstance().forgetPwdWithCode(mail, code).enqueue(new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        email = mail;
                        // The step switches before the listener runs, so the listener already sees
                        // inStep2 as true.
                        showStep(true);
                        forgetPwdGlobaListener.onNextBtnListener(email);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        toast(msg);
                    }
                });
            }
        } else if (v == comfitBtn) {
            String newPsw = passwordEditText.getText().toString().trim();
            String confirmPsw = repasswordEditText.getText().toString().trim();
            // Both passwords are trimmed before the checks, so "abc " and "abc" count as equal,
            // while "abc" and "abd" give the mismatch tip. An empty new password is reported
            // first.
            if (TextUtils.isEmpty(newPsw)) {
                toast(StringUtils.getString(getContext(), "yl_password_empty_tips"));
            } else if (!newPsw.equals(confirmPsw)) {
                toast(StringUtils.getString(getContext(), "yl_comfit_password_tips"));
            } else {
                // Only the two passwords go with this request; the email is not part of it.
                NetworkApi.getInstance().resetPassword(newPsw, confirmPsw).enqueue(new BaseServerCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        toast(msg);
                        // The listener is told only after the server accepts the new password.
                        forgetPwdGlobaListener.onConfirmChangePasswordListener(email, newPsw, confirmPsw);
                    }

                    @Override
                    protected void onError(int code, String msg) {
                        toast(msg);
                    }
                });
            }
        }
    }

    private void showStep(boolean passwordStep) {
        inStep2 = passwordStep;
        step1.setVisibility(passwordStep ? View.GONE : View.VISIBLE);
        step2.setVisibility(passwordStep ? View.VISIBLE : View.GONE);
    }

    public void backAction() {
        showStep(false);
    }

    private void toast(String text) {
        // A reply can arrive after the fragment is detached, when getContext() is null; the toast
        // is then skipped.
        if (getContext() != null) {
            Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The views are found and wired only on the first call; later calls reuse them.
        if (view == null) {
            view = inflater.inflate(RUtils.layout(getContext(), "ylsdk_fragment_forget_password"), container, false);
            initview();
        }
        return view;
    }

    public void setForgetPwdListener(ForgetPwdGlobaListener listener) {
        this.forgetPwdGlobaListener = listener;
    }

    public interface ForgetPwdGlobaListener {
        void onNextBtnListener(String accountStr);

        void onConfirmChangePasswordListener(String accountStr, String newPsw, String confirmPsw);
    }
}
