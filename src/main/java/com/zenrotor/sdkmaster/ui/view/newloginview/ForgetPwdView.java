/*
 * Builds a forgot-password screen in code, laid out the same way as the bind-email view: a title
 * row with a back button and localized title above a SlideViewPager holding one ForgetPwdFragment.
 * The fragment reports a confirmed password change through onConfirmChangePasswordListener, which
 * this view passes to forgetPwdViewGlobalListener without the account string. Back presses either
 * rewind the fragment while the static ForgetPwdFragment.inStep2 flag is set or go to the global
 * listener's onForgetBackBtnListener. init requires a FragmentActivity Context because the pager
 * adapter uses its support FragmentManager.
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
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.ForgetPwdFragment;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description 忘记密码界面
 */

public class ForgetPwdView extends BasicView implements View.OnClickListener ,ForgetPwdFragment.ForgetPwdGlobaListener{


    private String titleText ="忘記密碼";
    /**
     * The pager's only page, kept so onClick can call backAction on it during the fragment's
     * second step.
     */
    private ForgetPwdFragment forgetPwdFragment;

    /**
     * Same object as init's Context, cast to FragmentActivity for access to the support
     * FragmentManager.
     */
    private FragmentActivity mContext;



    private Button backBtn;
    private TextView title;
    TabViewPagerHead viewPagerTabHead;
    LinearLayout mlinearLayout;
    private SlideViewPager mViewPager;
    private LoginPagerAdapter adapter;
    /**
     * Public and also set through setForgetPwdViewGlobalListener; the password-change callback
     * skips forwarding while it is null.
     */
    public ForgetPwdViewGlobalListener forgetPwdViewGlobalListener;

    public ForgetPwdView(Context context) {
        super(context);
    }
    @Override
    protected void init(Context context) {
        // A ClassCastException is thrown here if the Context is not a FragmentActivity.
        mContext = (FragmentActivity) context;
        int orientation = getResources().getConfiguration().orientation;
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The background is resolved by resource name at runtime through RUtils.
        setBackground(mContext.getResources().getDrawable(RUtils.drawable(mContext,"huo_login_bg")));
        // Side and bottom padding are 3dp in pixels; the top padding passed below is a raw 3
        // pixels.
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
        backLp.width=80;
        // Fixed 80-pixel width and height override the MATCH_PARENT values from the constructor.
        backLp.height=80;
        backBtn.setLayoutParams(backLp);

        // The back icon is read from the assets folder by file name.
        Drawable backDrawable = ResourceLoader.getBitmapDrawableFromAssets(context, "fh.png");


        backBtn.setBackground(backDrawable);




    // Every click on the back button goes to onClick, which is the only place that reads inStep2.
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
        // The title row has a fixed height of 100 raw pixels.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,100);

        titleLinear.setOrientation(LinearLayout.HORIZONTAL);
        titleLinear.setLayoutParams(linearParams);
        mlinearLayout.addView(titleLinear);

        titleLinear.addView(backBtn);

        title = new TextView(context);

        RelativeLayout.LayoutParams textLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        // A raw 200-pixel left margin separates the title from the back button.
        textLp.setMargins(200, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 10), 0);
        // The title text is looked up by string resource name.
        String textTitle = StringUtils.getString(getContext(), "yl_btn_forget_number");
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


        // Pages within three positions stay attached; only one fragment is added below.
        mViewPager.setOffscreenPageLimit(3);

        // No titles are supplied, so the adapter gets an empty title list.
        List<String> titles = new ArrayList<>();
        List<Fragment> mainFragments = new ArrayList<>();
        forgetPwdFragment = ForgetPwdFragment.getInstance(true);
        mainFragments.add(forgetPwdFragment);
        // Makes this view the fragment's callback target for the next and confirm events handled
        // below.
        forgetPwdFragment.setForgetPwdListener(this);

        adapter = new LoginPagerAdapter(mContext.getSupportFragmentManager(), mainFragments, titles);
        mViewPager.setAdapter(adapter);






    }

    /**
     * The fragment's next-step event is accepted but ignored here.
     */
    @Override
    public void onNextBtnListener(String accountStr) {

    }

    @Override
    public void onConfirmChangePasswordListener(String accountStr,String newPsw, String confirmPsw) {

        if(forgetPwdViewGlobalListener!=null)
            forgetPwdViewGlobalListener.onConfirmChangePasswordListener(newPsw,confirmPsw);

    }

    /**
     * Contract for the host: it handles leaving the screen and the final password change.
     */
    public interface ForgetPwdViewGlobalListener extends BaseInterface{

        void onForgetBackBtnListener();
        void onConfirmChangePasswordListener(String newPsw, String confirmPsw);
    }

    /**
     * Set this before back is pressed while ForgetPwdFragment.inStep2 is false, because onClick
     * calls it without a null check.
     */
    public void setForgetPwdViewGlobalListener(ForgetPwdViewGlobalListener forgetPwdViewGlobalListener) {
        this.forgetPwdViewGlobalListener = forgetPwdViewGlobalListener;
    }

    @Override
    public void onClick(View v) {

        Log.d("","ForgetPwdView backBtn");
        // inStep2 is a static flag on ForgetPwdFragment read at click time: while set, back
        // rewinds the fragment; otherwise the host is told to leave the screen.
        if (ForgetPwdFragment.inStep2) {
            forgetPwdFragment.backAction();
        }else{
            forgetPwdViewGlobalListener.onForgetBackBtnListener();
        }
    }

}
