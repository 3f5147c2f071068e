/*
 * Shows a quick-registration form whose account and password fields are pre-filled from the stored
 * account, with a show-password toggle, an agreement checkbox and tappable agreement and privacy
 * links. Taps on the register button and the two links all go to onClick, which tells them apart
 * by reference and forwards them to the QuickRegisterGlobalListener. The links forward at once,
 * while registering also needs the agreement flag set by the checkbox and non-empty trimmed
 * fields. Taps have no effect until a listener is set. The root view is inflated once and cached,
 * so widget binding and pre-filling happen only on the first onCreateView.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.game.sdk.data.local.AccountStore;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

public class QuickRegisterFragment extends Fragment implements View.OnClickListener {
    View view = null;
    private boolean isLogin;
    private Button registerBtn;
    private EditText emailEditText,pwdEditText;
    private CheckBox checkBox;
    private String TAG = QuickRegisterFragment.class.getSimpleName();
    private TextView tv_user_agreement;
    private TextView tv_user_privacy;
    /**
     * Starts true whatever the checkbox shows in the layout, so registering is allowed until the
     * checkbox reports a change.
     */
    private boolean isAgree = true;
    private CheckBox isShowPwd;
    /**
     * Public, and also set by setQuickRegisterGlobalListener; while it is null, link taps only log
     * and a register tap does nothing.
     */
    public QuickRegisterGlobalListener quickRegisterGlobalListener;

    /**
     * Stores the flag under the key isLogin, which onCreateView reads back into the isLogin field.
     */
    public static QuickRegisterFragment getInstance(boolean isLogin){
        QuickRegisterFragment userRegisterFragment = new QuickRegisterFragment();
        Bundle bundle=new Bundle();
        bundle.putBoolean("isLogin",isLogin);
        userRegisterFragment.setArguments(bundle);
        return userRegisterFragment;
    }

    /**
     * Looks up widgets by resource name through RUtils, so the view must already be inflated; it
     * must run before initData, which writes into the two fields found here.
     */
    private void initview(){
        emailEditText = (EditText) view.findViewById(RUtils.id(getContext(), "quick_register_act_EditText"));
        pwdEditText = (EditText) view.findViewById(RUtils.id(getContext(), "quick_register_pwd_EditText"));
        registerBtn = (Button) view.findViewById(RUtils.id(getContext(), "quick_register_register_Btn"));
        tv_user_agreement = (TextView) view.findViewById(RUtils.id(getContext(), "tv_user_agreement"));
        tv_user_privacy = (TextView) view.findViewById(RUtils.id(getContext(), "tv_user_privacy"));
        // One listener serves three views; onClick tells them apart by comparing the view
        // reference.
        registerBtn.setOnClickListener(this);
        tv_user_agreement.setOnClickListener(this);
        tv_user_privacy.setOnClickListener(this);

        isShowPwd = (CheckBox) view.findViewById(RUtils.id(getContext(), "quick_register_password_checkBox"));
        isShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // Checked shows the password as plain text; unchecked restores the text class plus
                // the password variation, so the password is masked again.
                if (checked){
                    pwdEditText.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                }else{
                    pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
            }
        });

        checkBox = (CheckBox) view.findViewById(RUtils.id(getContext(), "yl_checkbox"));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isAgree) {
                // The parameter shadows the field, hence the qualified this.
                QuickRegisterFragment.this.isAgree = isAgree;
            }
        });

        // Returning false leaves the event unconsumed, so the click still reaches onClick after
        // the style change; a press ORs the underline bit in and a release XORs it, flipping the
        // bit set on the press back off.
        tv_user_agreement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//语义：被按下
                    tv_user_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_user_agreement.setPaintFlags(tv_user_agreement.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//设置字体笔触为下划线
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//语义：弹起
                    tv_user_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_user_agreement.setPaintFlags(tv_user_agreement.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);//设置字体笔触为正常
                }
                return false;
            }
        });

        tv_user_privacy.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {//语义：被按下
                    tv_user_privacy.setTextColor(Color.parseColor("#836026"));
                    tv_user_privacy.setPaintFlags(tv_user_privacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);//设置字体笔触为下划线
                } else if (event.getAction() == MotionEvent.ACTION_UP) {//语义：弹起
                    tv_user_privacy.setTextColor(Color.parseColor("#836026"));
                    tv_user_privacy.setPaintFlags(tv_user_privacy.getPaintFlags() ^ Paint.UNDERLINE_TEXT_FLAG);//设置字体笔触为正常
                }
                return false;
            }
        });
    }
    private void initData(){
        GetAccountNumber();
        // Without focus the fields take no keyboard input, so they keep the values just loaded
        // from AccountStore.
        emailEditText.setFocusable(false);
        pwdEditText.setFocusable(false);
    }
    @Override
    public void onClick(View v) {
        // Link taps are handled and return before the agreement check, so the texts can be opened
        // even when isAgree is false.
        if (v == tv_user_agreement) {
            Log.d(TAG, "tv_user_agreement onClick");
            if (quickRegisterGlobalListener != null) {
                quickRegisterGlobalListener.onAccountAgreementListener();
            }
            return;
        }
        if (v == tv_user_privacy) {
            Log.d(TAG, "tv_user_privacy onClick");
            if (quickRegisterGlobalListener != null) {
                quickRegisterGlobalListener.onUserPrivacyListener();
            }
            return;
        }


        // Any other view reaching here is the register button; with agreement off it stops with a
        // short toast shown through the SDK context.
        if (!isAgree) {
            String tv_tip_agreement = StringUtils.getString(getContext(), "yl_universal_serviceterms_privacypolicy");
            Toast.makeText(InnerSdkManager.getInstance().getContext(),tv_tip_agreement,Toast.LENGTH_SHORT).show();
            return;
        }

        // With no listener the inputs are not validated and the tap is dropped.
        if(quickRegisterGlobalListener != null){
            String account = emailEditText.getText().toString().trim();
            String password = pwdEditText.getText().toString().trim();
            // Checks run in order on the trimmed text: an account of two spaces trims to empty and
            // shows the account message, and the password is checked only once the account passes.
            if (TextUtils.isEmpty(account)){
                String text = StringUtils.getString(getContext(), "yl_tv_universal_account_password");
                Toast.makeText(getActivity(),text, Toast.LENGTH_LONG).show();
                return;
            }
            if (TextUtils.isEmpty(password)){
                String text = StringUtils.getString(getContext(), "yl_tv_universal_password");
                Toast.makeText(getActivity(), text, Toast.LENGTH_LONG).show();
                return;
            }
            // The values passed on are trimmed, so leading and trailing spaces are not sent.
            quickRegisterGlobalListener.onRegisterListener(account,password);
        }
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            view = inflater.inflate(RUtils.layout(getContext(), "ylsdk_fragment_quick_register"), container, false);
            isLogin =  getArguments().getBoolean("isLogin");
            initview();
            initData();
        }
        return view;
    }

    private void GetAccountNumber() {
        // Reads both values through AccountStore using the SDK-wide context rather than the
        // fragment's, and shows them as stored.
        String acc=AccountStore.getInstance(InnerSdkManager.getInstance().getContext()).getAccount();
        String pwd=AccountStore.getInstance(InnerSdkManager.getInstance().getContext()).getPassword();
        emailEditText.setText(acc);
        pwdEditText.setText(pwd);
    }

    private void Login() {
    }

    /**
     * 设置回调
     */
    public void setQuickRegisterGlobalListener(QuickRegisterGlobalListener listener) {
        this.quickRegisterGlobalListener = listener;
    }

    /**
     * 接口回调
     */
    public interface QuickRegisterGlobalListener{
        /**
         * 用户点击注册
         */
        void onRegisterListener(String account,String password);

        /**
         * Called when the agreement link is tapped, regardless of the agreement check.
         */
        void onAccountAgreementListener();

        /**
         * Called when the privacy link is tapped, also regardless of the agreement check.
         */
        void onUserPrivacyListener();
    }
}
