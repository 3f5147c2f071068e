/*
 * Presents a login chooser with Facebook, Google, mail and account buttons, an agreement checkbox,
 * and tappable agreement and privacy links. The fragment is both the click listener for all six
 * views and the checkbox listener, so taps go to onClick and checkbox changes update isAgree.
 * onClick forwards link taps at once but passes a login button through to the
 * UserLoginGlobalListener only while isAgree is true. The Facebook button is made visible only
 * when the SDK's facebookEnabled flag is set. The root view is inflated once and cached, so later
 * onCreateView calls reuse the same bound widgets.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview.fragment;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

public class UserCenterLoginFragment extends Fragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    View view = null;
    private Button btn_facebook;
    private Button btn_google;
    private Button btn_mail;
    private Button btn_account;
    private String TAG = UserCenterLoginFragment.class.getSimpleName();
    /**
     * Public, and also set by setUserLoginListener; while it is null, every tap only logs.
     */
    public UserLoginGlobalListener userLoginListener;
    private TextView tv_user_agreement;
    private TextView tv_user_privacy;
    private LinearLayout llcode;
    private CheckBox checkBox;
    /**
     * Starts true whatever the checkbox shows in the layout; only onCheckedChanged changes it.
     */
    private boolean isAgree = true;

    /**
     * Returns a new fragment with an empty arguments Bundle.
     */
    public static UserCenterLoginFragment getInstance(boolean isLogin){
        UserCenterLoginFragment userRegisterFragment = new UserCenterLoginFragment();
        Bundle bundle=new Bundle();
        userRegisterFragment.setArguments(bundle);
        return userRegisterFragment;
    }

    /**
     * Binds views by resource name through RUtils, so the view must already be inflated.
     */
    private void initview(){
        tv_user_agreement = (TextView) view.findViewById(RUtils.id(getContext(),"tv_user_agreement"));
        tv_user_privacy = (TextView) view.findViewById(RUtils.id(getContext(),"tv_user_privacy"));
        btn_facebook = (Button)view.findViewById(RUtils.id(getContext(),"user_login_btn_facebook"));
        btn_google = (Button)view.findViewById(RUtils.id(getContext(),"user_login_btn_google"));
        btn_mail = (Button)view.findViewById(RUtils.id(getContext(),"user_login_btn_mail"));
        btn_account = (Button)view.findViewById(RUtils.id(getContext(),"user_login_btn_account"));
        checkBox = (CheckBox)view.findViewById(RUtils.id(getContext(),"yl_checkbox"));

        // There is no else branch, so with the flag off the button keeps the visibility set in the
        // layout.
        if (InnerSdkManager.getInstance().facebookEnabled){
            btn_facebook.setVisibility(View.VISIBLE);
        }
        tv_user_agreement.setOnClickListener(this);
        tv_user_privacy.setOnClickListener(this);
        btn_facebook.setOnClickListener(this);
        btn_google.setOnClickListener(this);
        btn_mail.setOnClickListener(this);
        btn_account.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);

        // Returning false leaves the event unconsumed, so the tap still reaches onClick; a press
        // ORs the underline bit in and a release XORs it back off.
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

    @Override
    public void onClick(View v) {
        // Link taps return before the agreement check, so they reach the listener even when
        // isAgree is false.
        if (v == tv_user_agreement) {
            Log.d(TAG, "tv_user_agreement onClick");
            if (userLoginListener != null) {
                userLoginListener.onAccountAgreementListener();
            }
            return;
        }
        if (v == tv_user_privacy) {
            Log.d(TAG, "tv_user_privacy onClick");
            if (userLoginListener != null) {
                userLoginListener.onUserPrivacyListener();
            }
            return;
        }
        // Any other tap is a login button; with agreement off it is blocked with a short toast
        // shown through the SDK context.
        if (!isAgree) {
            String tv_tip_agreement = StringUtils.getString(getContext(), "yl_universal_serviceterms_privacypolicy");
            Toast.makeText(InnerSdkManager.getInstance().getContext(),tv_tip_agreement,Toast.LENGTH_SHORT).show();
            return;
        }

        // At most one branch matches by reference; each logs first, so the log line appears even
        // when no listener is set.
        if(v == btn_facebook){
            Log.d(TAG,"btn_facebook onClick");
            if(userLoginListener != null){
                userLoginListener.onFacebookListener();
            }
        }else if( v == btn_google){
            Log.d(TAG,"btn_google onClick");
            if(userLoginListener != null){
                userLoginListener.onGoogleListener();
            }
        }else if( v == btn_mail){
            Log.d(TAG,"btn_mail onClick");
            if(userLoginListener != null){
                userLoginListener.onMailListener();
            }
        }else if( v == btn_account){
            Log.d(TAG,"btn_account onClick");
            if(userLoginListener != null){
                userLoginListener.onAccountListener();
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself; initview and then initData run on the first call only.
            view = inflater.inflate(RUtils.layout(getContext(), "ylsdk_fragment_user_login"), container, false);
            initview();
            initData();
        }
        return view;
    }
    private void initData(){

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Mirrors the checkbox directly, so unchecking it blocks every login button until it is
        // checked again.
        isAgree = isChecked;
    }

    /**
     * 设置回调
     */
    public void setUserLoginListener(UserLoginGlobalListener listener) {
        // Replaces any earlier listener by writing the same public field that other code can set
        // directly.
        this.userLoginListener = listener;
    }

    /**
     * 接口回调
     */
    public interface UserLoginGlobalListener{
        /**
         * 用户点击Facebook登录
         */
        void onFacebookListener();
        /**
         * 用户点击Google登录
         */
        void onGoogleListener();
        /**
         * 用户点击邮箱登录
         */
        void onMailListener();
        /**
         * 用户点击账号登录
         */
        void onAccountListener();
        //账户协议
        void onAccountAgreementListener();
        //隐私协议
        void onUserPrivacyListener();
    }
}
