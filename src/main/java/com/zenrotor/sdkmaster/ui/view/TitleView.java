/*
 * Builds a 50dp title bar in code, with a back label on the left carrying an arrow icon and a
 * title centred across the bar. It implements the TitleBar methods so callers can change the title
 * text and the bar colour. titleFollowWeb starts true, and this class only stores and reports it.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkweb.view.TitleBar;

/**
 * @description: 标题栏
 */
public class TitleView extends BasicView implements TitleBar {

    /**
     * The bar background that setTitleColor recolours. It starts dark grey.
     */
    private RelativeLayout rlTitleView;
    private TextView tvBack;
    private TextView titleName;
    private boolean titleFollowWeb = true;

    public TitleView(Context context) {
        // Chains through the two-argument constructor to the three-argument one, which builds the
        // views.
        this(context, null);
    }

    @Override
    public void init(Context context) {

        rlTitleView = new RelativeLayout(context);
        rlTitleView.setId(ID.next());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 50));
        rlTitleView.setLayoutParams(layoutParams);
        rlTitleView.setBackgroundColor(Color.parseColor("#2A2A2A"));
        this.addView(rlTitleView);

        //字符背景颜色及布局
        tvBack = new TextView(context);
        String return1 = StringUtils.getString(getContext(), "yl_button_return"); //返回键
        tvBack.setText(return1);
        tvBack.setId(ID.next());
        tvBack.setTextColor(Color.WHITE);
        tvBack.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // With match-parent height and centred gravity, the text and icon are vertically centred
        // in the 50dp bar.
        tvBack.setGravity(Gravity.CENTER);
        tvBack.setPadding(MetricUtil.getDip(context, 12), 0, 0, 0);
        RelativeLayout.LayoutParams tvlayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        tvlayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tvlayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        Drawable drawable = ResourceLoader.getBitmapDrawableFromAssets(context,
                "huo_sdk_float_ic_back.png");
        // setCompoundDrawables draws the icon at its own bounds, so the icon is sized explicitly
        // to 25dp square.
        drawable.setBounds(0, 0, MetricUtil.getDip(context, 25),
                MetricUtil.getDip(context, 25));
        tvBack.setCompoundDrawables(drawable, null, null, null);
        tvBack.setLayoutParams(tvlayoutParams);
        rlTitleView.addView(tvBack);

        titleName = new TextView(context);
        titleName.setId(ID.next());
        String user_info_item = StringUtils.getString(getContext(), "yl_title_item");
        titleName.setText(user_info_item);
        titleName.setTextColor(Color.BLACK);
        titleName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        RelativeLayout.LayoutParams tvlayoutParams1 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tvlayoutParams1.setMargins(MetricUtil.getDip(context, 3), 0, 0, 0);
        // Centred in the whole bar, not in the space left over after the back label.
        tvlayoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleName.setLayoutParams(tvlayoutParams1);
        rlTitleView.addView(titleName);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // init runs right after the super constructor, so the child views exist once construction
        // ends and the setters below can use them.
        init(context);
    }

    @Override
    public boolean isTitleFollowWeb() {
        return titleFollowWeb;
    }

    /**
     * Replaces any click listener set on the back label earlier.
     */
    public void setBackOnClickListener(View.OnClickListener listener) {
        tvBack.setOnClickListener(listener);
    }

    @Override
    public void setTitle(String title) {
        this.titleName.setText(title);
    }

    @Override
    public void setTitleColor(String color) {
        // Color.parseColor accepts forms such as "#RRGGBB" or "#AARRGGBB", for example "#2A2A2A",
        // and throws IllegalArgumentException for a string it cannot parse.
        rlTitleView.setBackgroundColor(Color.parseColor(color));
    }

    public void setTitleFollowWeb(boolean titleFollowWeb) {
        this.titleFollowWeb = titleFollowWeb;
    }
}
