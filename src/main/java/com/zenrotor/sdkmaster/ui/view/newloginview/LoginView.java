/*
 * Builds a login panel as a custom view: a title bar with a back arrow, a tab header, and a
 * swipeable pager of three fragment pages (a login chooser, account login and registration, and
 * phone SMS login). init lays out the views, creates the pages and registers this view as each
 * page's callback. Most page events then pass through one method here, which hands them to one of
 * three listeners supplied by the host: account, mobile or user login. If that listener is null,
 * the event is dropped. The back arrow stays hidden until a back listener is supplied.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.AccountRegisterFragment;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.PhoneRegisterFragment;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.QuickRegisterFragment;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.UserCenterLoginFragment;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LoginView extends BasicView implements View.OnClickListener, TabViewPagerHead.IOnItemClickListener, PhoneRegisterFragment.OnMasterGlobalListener, AccountRegisterFragment.AccountRegisterGlobalListener, QuickRegisterFragment.QuickRegisterGlobalListener, UserCenterLoginFragment.UserLoginGlobalListener {
    LinearLayout mlinearLayout;
    private CheckBox agreeChckBox;
    /**
     * Static, so it is shared by every instance. It is read only when init creates the account,
     * quick and phone fragments, so it must be set before the view is built; each fragment keeps
     * the value it held at that moment.
     */
    public static boolean isLogin;
    /**
     * Null until setOnLoginBackListener is called; while it is null, taps on the back arrow do
     * nothing.
     */
    private OnLoginBackListener onLoginBackListener;
    private ImageView imageView_logo;
    /**
     * The activity this view lives in. init casts its context to this type and takes the support
     * fragment manager for the pager's pages from it.
     */
    private FragmentActivity mContext;
    private LoginPagerAdapter adapter;
    private SlideViewPager mViewPager;
    TabViewPagerHead viewPagerTabHead;
    private ImageView tl_img;
    /**
     * The back arrow in the title bar, matched by identity in onClick.
     */
    private ImageView tl_img_2;
    /**
     * Targets for forwarded page events. Each may be null, and then its events are silently
     * dropped; they can be assigned directly or through the setters below.
     */
    public AccountRegisterListener accountRegisterListener;
    public UserLoginListener userLoginListener;
    public MobileRegisterListener mobileRegisterListener;

    public LoginView(FragmentActivity context) {
        super(context);
    }

    public LoginView(FragmentActivity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginView(FragmentActivity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private String TAG = "LoginView";

    @Override
    protected void init(Context context) {


        // Any context that is not a FragmentActivity throws ClassCastException here. The fragment
        // manager used for the pages requires an activity of this type.
        mContext = (FragmentActivity) context;


        int  ori = getResources().getConfiguration().orientation;


        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Drawable drawable = mContext.getResources().getDrawable(RUtils.drawable(mContext, "huo_login_bg"));

        this.setBackground(drawable);




        int pad = MetricUtil.getDip(mContext, 3);
        // Left, right and bottom padding come from MetricUtil.getDip(3), while the top padding is
        // a literal 3.
        this.setPadding(pad, 3, pad, pad);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(ID.next());
        // The title bar is the height given by MetricUtil.getDip(50), pinned to the top of this
        // view.
        LayoutParams titleLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
        titleLayoutParams.addRule(ALIGN_PARENT_TOP);
        titleLayout.setLayoutParams(titleLayoutParams);
        tl_img = new ImageView(context);
        tl_img_2 = new ImageView(context);
        // The arrow image is the asset fh.png. It starts GONE, and only setOnLoginBackListener
        // makes it visible.
        tl_img_2.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(context, "fh.png"));
        tl_img_2.setOnClickListener(this);
        tl_img_2.setVisibility(GONE);
        titleLayout.addView(tl_img_2, new LayoutParams(MetricUtil.getDip(context, 30), MetricUtil.getDip(context, 30)));
        this.addView(titleLayout);


        int height = MetricUtil.getDip(mContext, 4);
        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setPadding(0, height, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Places the content below the title bar by the bar's id. This is why titleLayout gets
        // setId(ID.next()) before this rule is added.
        layoutParams.addRule(BELOW, titleLayout.getId());
        layoutParams.addRule(CENTER_HORIZONTAL);
        mlinearLayout.setOrientation(LinearLayout.VERTICAL);
        mlinearLayout.setLayoutParams(layoutParams);
        this.addView(mlinearLayout);

        LinearLayout headLinear = new LinearLayout(mContext);
        LayoutParams headLinearParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        headLinear.setOrientation(LinearLayout.VERTICAL);
        headLinear.setLayoutParams(headLinearParams);
        mlinearLayout.addView(headLinear);

        //	qbLoginViewTabHead
        viewPagerTabHead = new TabViewPagerHead(mContext);
        viewPagerTabHead.setId(ID.next());
        LayoutParams layoutParams10 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        viewPagerTabHead.setTextSize(DimensionUtil.pxToSp(mContext, 40));
        layoutParams10.addRule(CENTER_HORIZONTAL);
        viewPagerTabHead.setSoundEffectsEnabled(false);
        viewPagerTabHead.setLayoutParams(layoutParams10);
        headLinear.addView(viewPagerTabHead);



        //	qbLoginViewPager
        mViewPager = new SlideViewPager(mContext);
        mViewPager.setId(ID.next());
        mViewPager.setPadding(0, MetricUtil.getDip(mContext, 1), 0, 0);
        LayoutParams layoutParams11 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(layoutParams11);
        mlinearLayout.addView(mViewPager);


        // 3.FragmentPagerAdapter
        mViewPager.setOffscreenPageLimit(3);

        List<String> items = new ArrayList<>();
        List<Fragment> fragments = new ArrayList<>();

        // items and fragments are built in step: one title here for each page added below.
        items.add(StringUtils.getString(getContext(),"yl_title_login_text"));
        items.add(StringUtils.getString(getContext(),"yl_account_login"));
        items.add(StringUtils.getString(getContext(),"yl_quick_login"));

        // The account, quick and phone pages take the static isLogin flag; the chooser page is
        // always given true.
        AccountRegisterFragment accountRegisterFragment = AccountRegisterFragment.getInstance(isLogin);
        QuickRegisterFragment quickRegisterFragment = QuickRegisterFragment.getInstance(isLogin);
        UserCenterLoginFragment userLoginFragment = UserCenterLoginFragment.getInstance(true);

        // The chooser is the first page, then account login/register and phone SMS login.
        fragments.add(userLoginFragment);
        fragments.add(accountRegisterFragment);
        PhoneRegisterFragment phoneRegisterFragment = PhoneRegisterFragment.getInstance(isLogin);
        // The phone page reports through its own listener type, registered here. The account and
        // chooser pages are registered just below.
        phoneRegisterFragment.setOnMasterGlobalListener(this);
        fragments.add(phoneRegisterFragment);

        accountRegisterFragment.setAccountRegisterListener(this);
        quickRegisterFragment.setQuickRegisterGlobalListener(this);
        userLoginFragment.setUserLoginListener(this);

        // Built on the activity's support fragment manager, so the pages' fragments are held by
        // the activity itself.
        adapter = new LoginPagerAdapter(mContext.getSupportFragmentManager(), fragments, items);
        mViewPager.setAdapter(adapter);
        // The header is bound last, once the pager already has its adapter and pages.
        viewPagerTabHead.setViewPager(mViewPager);
    }


    @Override
    public void onClick(View v) {
        // Only the back arrow is handled here. It is GONE until a back listener is set, and a tap
        // while the listener is null does nothing.
        if (v == tl_img_2) {
            if (onLoginBackListener != null) {
                onLoginBackListener.onLoginBack();
            }
        }

    }


    @Override
    public void onItemClick(int position) {

    }

    /**
     * The phone page callbacks below that do work forward to mobileRegisterListener; a null
     * listener drops the event.
     */
    @Override
    public void onGetVoiceCodeListener() {
        if (mobileRegisterListener != null) {
            mobileRegisterListener.onMLoginGetVocieCodeListener();
        }
    }

    @Override
    public void onCheckProtocolListener() {
        if (mobileRegisterListener != null) {
            mobileRegisterListener.OnAgreeListener();
        }
    }

    @Override
    public void onGetCodeListener() {

    }

    @Override
    public void onMasterRegisterNmberlListener(String phone, String code) {
        if (mobileRegisterListener != null) {
            mobileRegisterListener.onMLoginRegisterListener(phone, code);
        }
    }

    @Override
    public void onMasterQuickLoginListener() {
        if (mobileRegisterListener != null) {
            mobileRegisterListener.OnQuickLoginListener();
        }
    }

    @Override
    public void onRegisterListener(String account, String pwd) {

    }

    @Override
    public void onAccountQuickListener() {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnQuickLoginListener();
        }
    }

    @Override
    public void onAccountForgetPAWListener() {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnAccountForgetListener();
        }
    }

    @Override
    public void onLoginAccountListener(String account, String pwd) {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnLoginAccountListener(account, pwd);
        }
    }

    /**
     * Same as the two-argument login, but also carries loginType through unchanged.
     */
    @Override
    public void onLoginAccountListener(String loginName, String loginPassword, String loginType) {
        if (accountRegisterListener != null) {
            accountRegisterListener.OnLoginAccountListener(loginName, loginPassword, loginType);
        }

    }

    @Override
    public void onRegAccountListener(String loginName, String loginPassword) {
        if (accountRegisterListener != null) {
            accountRegisterListener.onRegAccountListener(loginName, loginPassword);
        }
    }

    @Override
    public void onAccountListener() {
        if (userLoginListener != null) {
            userLoginListener.onAccountListener();
        }
    }

    @Override
    public void onFacebookListener() {
        if (userLoginListener != null) {
            userLoginListener.onFacebookListener();
        }
    }

    @Override
    public void onGoogleListener() {
        if (userLoginListener != null) {
            userLoginListener.onGoogleListener();
        }
    }

    @Override
    public void onMailListener() {
        if (userLoginListener != null) {
            userLoginListener.onMailListener();
        }
    }

    @Override
    public void onAccountAgreementListener() {
        if (userLoginListener != null) {
            userLoginListener.onAccountAgreementListener();
        }
    }

    @Override
    public void onUserPrivacyListener() {
        if (userLoginListener != null) {
            userLoginListener.onUserPrivacyListener();
        }
    }

    public void setMobileRegisterListener(MobileRegisterListener mobileRegisterListener) {
        this.mobileRegisterListener = mobileRegisterListener;
    }

    /**
     * Besides storing the listener, this makes the back arrow visible. It does so even for null,
     * and taps then do nothing.
     */
    public void setOnLoginBackListener(OnLoginBackListener listener) {
        this.onLoginBackListener = listener;
        tl_img_2.setVisibility(VISIBLE);
    }

    public void setAccountRegisterListener(AccountRegisterListener accountRegisterListener) {
        this.accountRegisterListener = accountRegisterListener;
    }

    public void setUserLoginListener(UserLoginListener userLoginListener) {
        this.userLoginListener = userLoginListener;
    }

    /**
     * Host callbacks for the account page: login with or without a login type, registration, and
     * forgotten password.
     */
    public interface AccountRegisterListener extends BaseInterface {
        public void OnLoginAccountListener(String account, String pwd);

        public void OnLoginAccountListener(String account, String pwd, String loginType);

        public void onRegAccountListener(String account, String pwd);

        public void OnAccountForgetListener();
    }

    /**
     * Host callbacks for phone login: a voice-code request, and submission of the mobile number
     * with its code.
     */
    public interface MobileRegisterListener extends BaseInterface {
        void onMLoginGetVocieCodeListener();

        void onMLoginRegisterListener(String mobile, String code);
    }

    /**
     * Host callbacks for the chooser page: account, Facebook, Google or mail login, plus the
     * agreement and privacy actions.
     */
    public interface UserLoginListener extends BaseInterface {

        public void onAccountListener();

        public void onFacebookListener();

        public void onGoogleListener();

        public void onMailListener();

        public void onAccountAgreementListener();

        public void onUserPrivacyListener();
    }

    /**
     * Fired when the back arrow in the title bar is tapped.
     */
    public interface OnLoginBackListener {

        public void onLoginBack();

    }
}
