/*
 * Builds the account-name screen used for both login and registration, choosing the mode from the
 * isLogin flag that getInstance stores in the fragment's arguments. onCreateView inflates the
 * layout once, reads that flag, then runs initview to bind the widgets and initData to prefill
 * them from AccountCacheManager, so initview must run first. Every tap arrives at onClick, which
 * checks the account name and forwards each action to the AccountRegisterGlobalListener set by the
 * host. With no listener set, the only visible result of a tap is the toast for an invalid account
 * name.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.Utils;
import com.facebook.login.widget.LoginButton;
import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.model.AccountInfo2;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.ui.view.newloginview.ClearEditText;
import com.zenrotor.sdkmaster.utils.HuoPhoneUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountRegisterFragment extends Fragment  implements View.OnClickListener{
    private String  TAG = AccountRegisterFragment.class.getSimpleName();
    /**
     * Also set through setAccountRegisterListener; onClick checks it for null before each
     * callback.
     */
    public AccountRegisterGlobalListener accountRegisterListener;
    /**
     * Keeps the inflated layout so onCreateView hands back the same View instead of inflating and
     * initializing again.
     */
    View view = null;

    private ClearEditText ed_acc_input;
    private EditText editText_acc_pwd;
    private Button btn_forget;
    private LoginButton btn_quick;
    private Button btn_account_register;
    /**
     * Read from the arguments in onCreateView before initview, which uses it to relabel the main
     * button.
     */
    private boolean  isLogin;
    /**
     * Set only when initData takes the password from the per-account lookup.
     */
    private String mlastPwd;
    private LinearLayout llcode ;

    //服务条款
    private TextView  tv_agreement;
    //创建实例
    public static AccountRegisterFragment getInstance(boolean isLogin){
        // Putting the flag in the arguments rather than in a field lets the framework restore it
        // when it recreates the fragment.
        AccountRegisterFragment fragment = new AccountRegisterFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("isLogin",isLogin);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * 缓存数据填充
     */
    private void initData() {

        // Reads the last cached account; when there is none, or its name is empty, the fields keep
        // their layout text.
        AccountInfo2 accountInfo2 = AccountCacheManager.getInstance(Utils.getApp()).getAccountInfo();
        if (accountInfo2 != null && !TextUtils.isEmpty(accountInfo2.account)) {
            ed_acc_input.updateCleanable(accountInfo2.account.length(),false);

           ed_acc_input.setText(accountInfo2.account);
            // Moves the cursor to the end so typing continues after the prefilled text.
            ed_acc_input.setSelection(ed_acc_input.getText().length());
            // Phone-number accounts take the password stored on the cached record itself, while
            // any other name goes to the else branch and looks its password up by name through
            // getPassword.
            if (HuoPhoneUtil.isChinaPhoneLegal(accountInfo2.account)) {
                editText_acc_pwd.setText(accountInfo2.password);
                editText_acc_pwd.setSelection(editText_acc_pwd.getText().length());

            } else {

                String password = AccountCacheManager.getInstance(Utils.getApp()).getPassword(accountInfo2.account);
                mlastPwd = password;
                editText_acc_pwd.setText(password);
                editText_acc_pwd.setSelection(editText_acc_pwd.getText().length());
            }
        } else {
            ed_acc_input.updateCleanable(ed_acc_input.getText().length(),true);
        }
    }
    //初始化控件
    private void initview() {
        // The code-entry row is hidden; nothing in this fragment uses it.
        llcode = (LinearLayout) view.findViewById( RUtils.id(getContext(),"ll_get_code"));
        llcode.setVisibility(View.GONE);
        //登录界面
        ed_acc_input = (ClearEditText) view.findViewById( RUtils.id(getContext(),"dittext_account_input"));
        ed_acc_input.setInputType(7);
        editText_acc_pwd = (EditText) view.findViewById( RUtils.id(getContext(),"edittext_account_pwd"));
        btn_forget = (Button) view.findViewById( RUtils.id(getContext(),"btn_forget"));
        tv_agreement = (TextView) view.findViewById( RUtils.id(getContext(),"tv_agreement"));
        btn_quick = (LoginButton) view.findViewById( RUtils.id(getContext(),"btn_quick"));
        //初始化判断是否需要显示facebook图标
        if(InnerSdkManager.getInstance().facebookEnabled){
            btn_quick.setVisibility(View.VISIBLE);
        }
        btn_account_register = (Button) view.findViewById( RUtils.id(getContext(),"btn_account_register"));
        // In login mode the main button gets the yl_login text and frame_layout is shown; in
        // register mode both keep their layout state.
        if (isLogin) {
            String string = StringUtils.getString(getContext(), "yl_login");
            btn_account_register.setText(string);
            View frame = view.findViewById( RUtils.id(getContext(),"frame_layout"));
            frame.setVisibility(View.VISIBLE);
        }

        tv_agreement.setOnClickListener(this);
        btn_forget.setOnClickListener(this);
        btn_quick.setOnClickListener(this);
        btn_account_register.setOnClickListener(this);

        tv_agreement.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Gives the agreement link press feedback: on press it sets the color and adds the
                // underline bit with OR.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
                }else if(event.getAction()== MotionEvent.ACTION_UP){
                    tv_agreement.setTextColor(Color.parseColor("#836026"));
                    // On release the XOR flips the underline bit set on press back off.
                    tv_agreement.setPaintFlags(tv_agreement.getPaintFlags()^Paint.UNDERLINE_TEXT_FLAG);
                }
                // Returning false leaves the touch unconsumed, so the click listener still reaches
                // onClick.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {


        // Views are matched by identity against the bound fields, so only the four views
        // registered in initview lead to an action.
        if (v == btn_forget) {
            //忘记密码
            if (accountRegisterListener != null) {
                accountRegisterListener.onAccountForgetPAWListener();
            }

        } else if (v == btn_account_register) {
            //登陆/注册
            String account = ed_acc_input.getText().toString().trim();
            String pwd = editText_acc_pwd.getText().toString().trim();
            // Accepts 6 to 20 letters, digits or underscores for the whole name: "abc_123" passes,
            // while "ab" (too short) and "user@x" (the @) fail, and the anchors make find() behave
            // as a full match.
            String mTelReg = "^[a-zA-Z0-9_]{6,20}$";
            Pattern pattern = Pattern.compile(mTelReg);
            Matcher matcher = pattern.matcher(account);
            // On a failed check a long toast is shown and nothing is sent; the password is passed
            // on without any check.
            if (!matcher.find()) {
                String tip = StringUtils.getString(getContext(), "yl_account_tf_tips");
                Toast toast = Toast.makeText(getContext(), tip, Toast.LENGTH_LONG);
                toast.show();
                return;
            }
            // The same checked name and password go to the login or the register callback
            // depending on the mode read in onCreateView.
            if (isLogin){
                if (accountRegisterListener != null){
                    accountRegisterListener.onLoginAccountListener(account, pwd);
                }
            }else {
                if (accountRegisterListener != null){
                    accountRegisterListener.onRegAccountListener(account, pwd);
                }
            }

        } else if (v == btn_quick){
            //快速登录
            if (accountRegisterListener != null){
                accountRegisterListener.onAccountQuickListener();
            }
        } else if (v == tv_agreement){
            //条款
            if (accountRegisterListener != null){
                accountRegisterListener.onAccountAgreementListener();
            }
        }

    }








    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null)
        {
            // Inflation and both init calls run only on the first call, so views and prefilled
            // text survive later calls.
            view = inflater.inflate(RUtils.layout(getContext(), "zenrotor_fragment_account_register"), container, false);
            // getArguments must be non-null here, which holds when the fragment was built through
            // getInstance.
            isLogin = getArguments().getBoolean("isLogin");
            initview();
            initData();
        }
        return view;
    }

    /**
     * 设置用户登陆界面监听事件（ 注册）
     */
    public void setAccountRegisterListener(AccountRegisterGlobalListener listener) {
        // The host must call this for any tap to reach it; setting a new listener redirects the
        // next tap.
        this.accountRegisterListener = listener;
    }

    /**
     * 登陆界面监听 接口
     */
    public interface AccountRegisterGlobalListener{
        //注册
        void  onRegAccountListener(String username, String pwd);
        //登陆
        void onLoginAccountListener(String username, String pwd);
        //登陆
        void onLoginAccountListener(String username, String pwd, String loginType);

        //快速登录
        void  onAccountQuickListener();
        //服务条款
        void onAccountAgreementListener();
        //忘记密码
        void  onAccountForgetPAWListener();

    }
}
