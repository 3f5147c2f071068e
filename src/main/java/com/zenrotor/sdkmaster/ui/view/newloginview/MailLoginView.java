/*
 * Builds a single-page email login panel as a custom view. It has a row with a back button and a
 * title, above a pager that holds one MailLoginFragment. init lays out the views and registers
 * this view as the fragment's callback. The four email callbacks (enter game, forgot password,
 * register, bind) and back-button taps are all forwarded to one host listener set through
 * setForgetPasswordListener; while that listener is null, they are dropped.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.MailLoginFragment;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class MailLoginView extends BasicView implements View.OnClickListener, MailLoginFragment.EmailLoginGlobalListener {
    /**
     * A vertical container that holds the title row, the header container and the pager, in that
     * order.
     */
    LinearLayout mlinearLayout;
    private FragmentActivity mContext;
    TabViewPagerHead viewPagerTabHead;
    private SlideViewPager mViewPager;
    private Button backBtn;
    private TextView title;

    public MailLoginView(FragmentActivity context) {
        super(context);
    }


    /**
     * The one host target for all five forwarded events. It is null until
     * setForgetPasswordListener is called, and while null every event is dropped.
     */
    public EmailLoginGlobalListener emailLoginGlobalListener;

    @Override
    protected void init(Context context) {

        // Any context that is not a FragmentActivity throws ClassCastException here; the pager's
        // adapter needs this activity's support fragment manager.
        mContext = (FragmentActivity) context;


        int  ori = getResources().getConfiguration().orientation;


        this.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

        Drawable drawable = mContext.getResources().getDrawable(RUtils.drawable(mContext, "huo_login_bg"));

        this.setBackground(drawable);


        int pad = MetricUtil.getDip(mContext, 3);
        // Side and bottom padding come from MetricUtil.getDip(3), while the top is a literal 3.
        this.setPadding(pad, 3, pad, pad);

        RelativeLayout titleLayout = new RelativeLayout(context);
        titleLayout.setId(ID.next());
        LayoutParams titleLayoutParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
        titleLayoutParams.addRule(ALIGN_PARENT_TOP);
        titleLayout.setLayoutParams(titleLayoutParams);
        backBtn = new Button(context);
        LayoutParams backParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.setMargins(0, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 10), 0);
        // Width and height are overwritten with a raw 80 pixels each, so the MATCH_PARENT values
        // given above do not apply.
        backParams.width = 80;
        backParams.height = 80;
        backBtn.setLayoutParams(backParams);
        // The back image is the asset fh.png, set as the button's background rather than as its
        // content.
        Drawable res = ResourceLoader.getBitmapDrawableFromAssets(context,"fh.png");
        backBtn.setBackground(res);
        backBtn.setOnClickListener(this);


        int height = MetricUtil.getDip(mContext, 4);
        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setPadding(0, height, 0, 0);
        RelativeLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(BELOW, titleLayout.getId());
        layoutParams.addRule(CENTER_HORIZONTAL);
        mlinearLayout.setOrientation(LinearLayout.VERTICAL);
        mlinearLayout.setLayoutParams(layoutParams);
        this.addView(mlinearLayout);


        //标题
        title = new TextView(context);
        LayoutParams tcParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The left margin is a raw 200 pixels, which pushes the title to the right of the back
        // button; the top and right margins come from getDip.
        tcParams.setMargins(200, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 10), 0);
        String loginTitle = StringUtils.getString(getContext(),"yl_account_login");
        title.setText(loginTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
        title.setLayoutParams(tcParams);

        LinearLayout titleLinear = new LinearLayout(mContext);
        // The title row is a raw 100 pixels high and fills the width.
        LayoutParams titleLinearParams = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 100);
        titleLinear.setOrientation(LinearLayout.HORIZONTAL);
        titleLinear.setLayoutParams(titleLinearParams);
        mlinearLayout.addView(titleLinear);
        // Added in this order, so the back button sits to the left of the title in the horizontal
        // row.
        titleLinear.addView(backBtn);
        titleLinear.addView(title);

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


        //	qbLoginViewPager
        mViewPager = new SlideViewPager(mContext);
        mViewPager.setId(ID.next());
        // The top padding comes from getDip(10), which separates the form from the title row.
        mViewPager.setPadding(0, MetricUtil.getDip(mContext, 10), 0, 0);
        LayoutParams layoutParams11 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(layoutParams11);
        mlinearLayout.addView(mViewPager);


        // 3.FragmentPagerAdapter
        mViewPager.setOffscreenPageLimit(3);

        // items stays empty, so the adapter receives no titles, only the one fragment.
        List<String> items = new ArrayList<String>();
        List<Fragment> fragments = new ArrayList<Fragment>();


        // The email page is always created with true; unlike LoginView, no static flag is used
        // here.
        MailLoginFragment mailLoginFragment = MailLoginFragment.getInstance(true);


        fragments.add(mailLoginFragment);


        // Registers this view so that the fragment's events pass through the forwarding methods
        // below.
        mailLoginFragment.setMailLoginListener(this);

        // The adapter uses the activity's support fragment manager, so the fragment is held by the
        // activity itself.
        adapter = new LoginPagerAdapter(mContext.getSupportFragmentManager(), fragments, items);
        mViewPager.setAdapter(adapter);


    }
    /**
     * Declared after init but assigned inside it, when the pager is built.
     */
    private LoginPagerAdapter adapter;

    @Override
    public void onClick(View v) {
        // Only the back button is handled; it reports onEmailLoginViewBack to the host listener.
        if (v == backBtn) {
            if (emailLoginGlobalListener != null) {
                emailLoginGlobalListener.onEmailLoginViewBack();
            }
        }
    }

    @Override
    public void onEmailForgetPwdListener() {
        // Writes a debug log line, then forwards the event if a listener is set.
        Log.d("onEmailForget", "onEmailForgetPwdListener");
        if (emailLoginGlobalListener != null) {
            emailLoginGlobalListener.onEmailForgetPwdListener();
        }
    }

    @Override
    public void onEmailRegisterListener() {
        if (emailLoginGlobalListener != null) {
            emailLoginGlobalListener.onEmailRegisterListener();
        }
    }

    @Override
    public void onEmailEnterGameListener(String username, String password) {
        if (emailLoginGlobalListener != null) {
            emailLoginGlobalListener.onEmailEnterGameListener(username, password);
        }
    }

    @Override
    public void onEmailBindListener() {
        Log.d("onEmailForget", "onEmailForgetPwdListener");
        if (emailLoginGlobalListener != null) {
            emailLoginGlobalListener.onEmailBindListener();
        }
    }


    /**
     * Despite its name, this sets the single listener for all five forwarded events, not only
     * forgotten password. Passing null silences all of them.
     */
    public void setForgetPasswordListener(EmailLoginGlobalListener listener) {
        this.emailLoginGlobalListener = listener;
    }


    /**
     * Callbacks on the host side: the four email events, plus onEmailLoginViewBack for the back
     * button.
     */
    public interface EmailLoginGlobalListener extends BaseInterface {
        void onEmailEnterGameListener(String email, String password);

        void onEmailLoginViewBack();

        void onEmailForgetPwdListener();

        void onEmailRegisterListener();

        void onEmailBindListener();
    }
}
