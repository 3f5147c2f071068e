/*
 * Shows a fast-login panel that greets a returning user and hands the login choice to a listener.
 * setUid stores an id and inflates the panel, wiring the change-account tap and a spinning loading
 * icon. Each later setVisibility call reads the stored login type. A non-"youlong" type greets by
 * type and asks the listener to close fast login. "youlong" with a cached last account greets by
 * username and starts either uid auto-login or credential login.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.game.sdk.data.cache.AccountCacheManager;
import com.game.sdk.model.AccountInfo2;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

/*
 * 快速登录界面
 */
public class HuoFastLoginView extends FrameLayout implements View.OnClickListener {
    private ImageView huoIvFastLoading;
    private TextView huoTvFastUserName;
    private TextView huoTvFastChangeAccount;

    /**
     * Default login type; it is overwritten from the login-type store on every setVisibility call
     * that has a login listener, and sent to the logout listener on change-account taps.
     */
    private String userLoginType = "youlong";

    private Handler handler = new Handler();
    /**
     * Set by setUid; when it is non-empty, a visible panel auto-logs in by this id.
     */
    private String uid;

    /*
     * 快速登录自动切换侦听
     * */
    public interface OnHFLoginListener {
        //默认完全登陆
        void onHFLogin(String username, String pwd, String token);

        void onAutoLogin(String uid);

        //账号登陆成功，关闭快速登陆
        void onCloseFastLogin(String type);
    }

    /*
     * 注销监听
     * */
    public interface OnHFLoutListener {
        void onHFLogout(String type);
    }


    private OnHFLoginListener onHFLoginListener;
    private OnHFLoutListener onHFLoutListener;

    public void setOnHFLoginListener(OnHFLoginListener onHFLoginListener) {
        this.onHFLoginListener = onHFLoginListener;
    }

    public void setOnHFLoutListener(OnHFLoutListener onHFLoutListener) {
        this.onHFLoutListener = onHFLoutListener;
    }

    public HuoFastLoginView(@NonNull Context context) {
        this(context, null);
    }

    public HuoFastLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HuoFastLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a spin around the view's own centre from 0 to 355 degrees at constant speed, taking
     * 888 ms per turn and restarting from 0 forever.
     */
    private Animation rotaAnimation() {
        Animation ra = new RotateAnimation(0.0f, 355.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        LinearInterpolator lir = new LinearInterpolator();
        ra.setInterpolator(lir);
        ra.setDuration(888);//设置动画持续时间
        ra.setRepeatCount(-1);//-1为无限循环 常量INFINITY
        ra.setStartOffset(0);//执行前的等待时间
        ra.setRepeatMode(Animation.RESTART);//动画重复的行为 常量表示从开始位置重新启动
        return ra;

    }

    private void setupUI() {
        // Clears earlier children so that calling setUid more than once does not stack a second
        // copy of the layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(RUtils.layout(getContext(), "huo_sdk_include_fast_login"), this);

        huoIvFastLoading = findViewById(RUtils.id(getContext(), "huo_sdk_iv_fastLoading"));

        huoTvFastUserName = findViewById(RUtils.id(getContext(), "huo_sdk_tv_fastUserName"));

        huoTvFastChangeAccount = findViewById(RUtils.id(getContext(),
                "huo_sdk_tv_fastChangeAccount"));

        // Each view is null-checked, so a layout lacking these ids only skips the click or
        // animation wiring.
        if (huoTvFastChangeAccount != null) {
            huoTvFastChangeAccount.setOnClickListener(HuoFastLoginView.this);
        }


        if (huoIvFastLoading != null) {
            huoIvFastLoading.setAnimation(rotaAnimation());
        }
    }

    @Override
    public void onClick(View v) {


        if (v == huoTvFastChangeAccount) {
            if (onHFLoutListener != null) {
                onHFLoutListener.onHFLogout(userLoginType);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // After a configuration change the inflated root child gets 20 dp left and right margins;
        // before setUid there is no child and nothing changes.
        if (getChildCount() > 0) {
            FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) getChildAt(0).getLayoutParams();
            mainParams.leftMargin = mainParams.rightMargin = MetricUtil.getDip(getContext(), 20);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setUid(String uid) {
        this.uid = uid;
        // Inflation happens here, not in the constructors, so the name text view used by
        // setVisibility exists only after setUid has been called.
        setupUI();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Without a login listener only the visibility changes; the store is not read and no login
        // callback runs.
        if (onHFLoginListener == null) {
            return;
        }


        userLoginType = com.game.sdk.data.local.LoginTypeStore.getInstance(InnerSdkManager.getInstance().
                getActivity()).getLoginType();

        Log.d("loginType","loginType"+userLoginType);

        // A non-"youlong" type shows the greeting and closes fast login, whatever the visibility.
        if (!userLoginType.equals("youlong")) {
            Log.d("ursename","ursename"+userLoginType);


            String user = StringUtils.getString(getContext(), "yl_user");
            String welcome = StringUtils.getString(getContext(), "yl_welcome");

            huoTvFastUserName.setText(welcome + userLoginType + user);

            onHFLoginListener.onCloseFastLogin(userLoginType);
            return;
        }

        // Reached only for the "youlong" type; a null last account or a non-VISIBLE state ends the
        // call with no callback.
        AccountInfo2 acc = AccountCacheManager.getInstance(getContext()).getLastAccount();

        if (visibility == VISIBLE && acc != null) {
            Log.d("ursename","visibility"+userLoginType);


            String welcome = StringUtils.getString(getContext(), "yl_welcome");
            huoTvFastUserName.setText(welcome + acc.username);

            //已有uid，直接自动登录
            if (!TextUtils.isEmpty(uid)) {

                // A non-empty uid takes priority: for uid "123" this calls onAutoLogin("123"), and
                // the cached password and token are not passed.
                onHFLoginListener.onAutoLogin(uid);
            } else {

                // Otherwise the last account's cached username, password and token are handed over
                // for a full login.
                onHFLoginListener.onHFLogin(acc.username, acc.password, acc.token);
            }
        }
    }
}
