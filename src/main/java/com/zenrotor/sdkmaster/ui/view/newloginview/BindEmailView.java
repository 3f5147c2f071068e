/*
 * Builds a bind-email screen in code: a vertical LinearLayout holds a title row (back button plus
 * localized title) and a SlideViewPager whose single page is a BindEmailFragment. The fragment
 * reports the entered email and code through onBindEmailListener, and the view passes them on to
 * bindEmailGlobalListener. Pressing back steps the fragment back while the static
 * BindEmailFragment.inStep2 flag is set; otherwise it hands control to the global listener. init
 * casts its Context to FragmentActivity, so the view must be created with one, and the pager uses
 * that activity's support FragmentManager.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.BindEmailFragment;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 綁定郵箱view
 */

public class BindEmailView  extends BasicView implements View.OnClickListener,BindEmailFragment.BindEmailGlobaListener {


    private String titleText ="綁定郵箱";

    /**
     * Same object as the Context given to init, typed as FragmentActivity so
     * getSupportFragmentManager is available when the pager adapter is built.
     */
    private FragmentActivity mContext;

    private Button backBtn;
    private TextView title;
    TabViewPagerHead viewPagerTabHead;
    LinearLayout mlinearLayout;
    private SlideViewPager mViewPager;
    private LoginPagerAdapter adapter;
    /**
     * The pager's only page, kept so onClick can call backAction on it while the fragment is in
     * its second step.
     */
    private BindEmailFragment bindEmailFragment;

    /**
     * Public and also assigned through setBindEmailViewGlobalListener; onBindEmailListener skips
     * forwarding while it is null.
     */
    public BindEmailViewGlobalListener bindEmailGlobalListener;

    public BindEmailView(Context context) {
        super(context);
    }
    @Override
    protected void init(Context context) {
        // Throws ClassCastException if the view was created with a Context that is not a
        // FragmentActivity.
        mContext = (FragmentActivity) context;
        int orientation = getResources().getConfiguration().orientation;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The background drawable is found by resource name at runtime through RUtils rather than
        // by a compiled R id.
        setBackground(mContext.getResources().getDrawable(RUtils.drawable(mContext,"huo_login_bg")));
        // Left, right and bottom padding are 3dp converted to pixels, while the top value passed
        // below is a raw 3 pixels.
        int topPadding = MetricUtil.getDip(mContext, 3);
        //      左上右下
        setPadding(topPadding, 3, topPadding, topPadding);
        RelativeLayout backLayout = new RelativeLayout(context);
        backLayout.setId(ID.next());
        RelativeLayout.LayoutParams backLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
        backLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        backLayout.setLayoutParams(backLayoutLp);

        backBtn = new Button(context);

        RelativeLayout.LayoutParams backLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        backLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        backLp.setMargins(0, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 10), 0);
        // These fixed 80-pixel sizes replace the MATCH_PARENT values given to the constructor, so
        // the button is a small square regardless of the row size.
        backLp.width=80;
        backLp.height=80;
        backBtn.setLayoutParams(backLp);

        // The back icon comes from the assets folder by file name, not from resources.
        Drawable backDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "fh.png");


        backBtn.setBackground(backDrawable);


        // Routes back-button clicks to onClick below.
        backBtn.setOnClickListener(this);
        int topHeight = MetricUtil.getDip(mContext, 4);
        mlinearLayout = new LinearLayout(mContext);
        mlinearLayout.setPadding( 0, topHeight, 0, 0);
        RelativeLayout.LayoutParams layoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 在父容器中指定位置，Relativelayout中一部分有效
        layoutLp.addRule(RelativeLayout.BELOW, backLayout.getId());
        layoutLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mlinearLayout.setOrientation(LinearLayout.VERTICAL);
        mlinearLayout.setLayoutParams(layoutLp);
        addView(mlinearLayout);

        LinearLayout titleLinear = new LinearLayout(mContext);
        // The title row is a fixed 100 pixels tall, independent of screen density.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,100);

        titleLinear.setOrientation(LinearLayout.HORIZONTAL);
        titleLinear.setLayoutParams(linearParams);
        mlinearLayout.addView(titleLinear);

        titleLinear.addView(backBtn);

        title = new TextView(context);

        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 200-pixel left margin is raw pixels and pushes the title away from the back button.
        textLp.setMargins(200, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 10), 0);
        // The title text is looked up by string resource name.
        String textTitle = StringUtils.getString(getContext(), "yl_btn_bind_mail");
        title.setText(textTitle);
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setTextAlignment(TEXT_ALIGNMENT_TEXT_END);
        title.setLayoutParams(textLp);


        titleLinear.addView(title);




        LinearLayout mainLinear = new LinearLayout(mContext);
        RelativeLayout.LayoutParams mainLinearParams = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLinear.setOrientation(LinearLayout.VERTICAL);
        mainLinear.setLayoutParams(mainLinearParams);
        mlinearLayout.addView(mainLinear);


        viewPagerTabHead = new TabViewPagerHead(mContext);
        viewPagerTabHead.setId(ID.next());
        RelativeLayout.LayoutParams viewPagerTabHeadLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewPagerTabHeadLp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // 这里用的Sp，要换算一下
        viewPagerTabHead.setTextSize(DimensionUtil.pxToSp(mContext, 40));
        viewPagerTabHead.setSoundEffectsEnabled(false);
        viewPagerTabHead.setLayoutParams(viewPagerTabHeadLp);

        mViewPager = new SlideViewPager(mContext);
        mViewPager.setId(ID.next());

        mViewPager.setPadding(0, MetricUtil.getDip(mContext, 10), 0, 0);
        RelativeLayout.LayoutParams mViewPagerLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mViewPager.setLayoutParams(mViewPagerLp);
        mlinearLayout.addView(mViewPager);


        // Pages within three positions of the current one stay attached; the list built below
        // holds a single fragment.
        mViewPager.setOffscreenPageLimit(3);

        // Left empty, so the adapter receives no page titles.
        List<String> titles = new ArrayList<>();
        List<Fragment> mainFragments = new ArrayList<>();
        bindEmailFragment = BindEmailFragment.getInstance(true);
        mainFragments.add(bindEmailFragment);
        // Registers this view as the fragment's callback target, so its bind and next events
        // arrive in the two methods below.
        bindEmailFragment.setUserLoginListener(this);

        adapter = new LoginPagerAdapter(mContext.getSupportFragmentManager(), mainFragments, titles);
        mViewPager.setAdapter(adapter);





    }

    /**
     * Passes email and code through unchanged; the event is dropped when no global listener is
     * set.
     */
    @Override
    public void onBindEmailListener(String emailStr,String code) {
        if(bindEmailGlobalListener !=null)
            bindEmailGlobalListener.onBindEmailListener(emailStr,code);
    }

    /**
     * The fragment's next-button event is received but not acted on by this view.
     */
    @Override
    public void onNextBtnListener(String accountStr,String emailStr) {

    }



    /**
     * Contract for the host of this view: it receives the final bind request and the back press
     * that leaves the screen.
     */
    public interface BindEmailViewGlobalListener extends BaseInterface{

        void onBindEmailListener(String emailStr, String code);

        void onBackBtnListener();

    }

    /**
     * Set this before the back button can be pressed while BindEmailFragment.inStep2 is false,
     * because onClick calls it without a null check.
     */
    public void setBindEmailViewGlobalListener(BindEmailViewGlobalListener bindEmailViewGlobalListener) {
        this.bindEmailGlobalListener = bindEmailViewGlobalListener;
    }

    @Override
    public void onClick(View v) {

        // Only the back button is checked; other clicks do nothing.
        if (v == backBtn) {
            Log.d("","ForgetPwdView backBtn action"+BindEmailFragment.inStep2);
            // inStep2 is a static flag on BindEmailFragment, read at click time, so one back press
            // either rewinds the fragment's step or exits the screen, never both.
            if (BindEmailFragment.inStep2) {
                bindEmailFragment.backAction();
            }else{
                bindEmailGlobalListener.onBackBtnListener();
            }

        }

    }

}
