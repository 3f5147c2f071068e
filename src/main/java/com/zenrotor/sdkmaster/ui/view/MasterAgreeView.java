/*
 * Shows the user agreement as a full-size overlay: a title bar with a centred caption and a close
 * icon, then a thin divider, then a web view that loads whatever URL the caller passes to loadURL.
 * show makes it visible, and tapping the close icon hides it.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;
import com.zenrotor.sdkweb.view.HuoWebView;

public class MasterAgreeView extends BasicView implements View.OnClickListener {


    private ImageView tl_img;
    /**
     * Assigned only in init, so loadURL relies on init having run first; before that this field is
     * null.
     */
    HuoWebView agreeweb;

    public MasterAgreeView(Context context) {
        super(context);
    }

    public MasterAgreeView(Activity context) {
        super(context);
    }

    public MasterAgreeView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MasterAgreeView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init(Context context) {
        // The view fills its parent and gets a mid-grey background with 3 dp padding, which shows
        // as a grey frame around the content.
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setLayoutParams(rootParams);

        setBackgroundColor(Color.rgb(125, 125, 125));
        int padding = MetricUtil.getDip(context, 3);

        setPadding(padding, padding, padding, padding);

        RelativeLayout titLayout = new RelativeLayout(context);
        // The title bar needs an id because the divider is positioned BELOW it by id; the
        // divider's id is used the same way by the web view.
        titLayout.setId(ID.next());
        RelativeLayout.LayoutParams titParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 35));
        titParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titLayout.setLayoutParams(titParams);


        addView(titLayout);

        TextView title = new TextView(context);
        title.setText(StringUtils.getString(context, "yl_user_agreement"));
        title.setId(ID.next());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        title_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(title_params);
        titLayout.addView(title);


        tl_img = new ImageView(context);
        // Top and right padding of 5 dp inside the 20 dp box shrink the drawn close icon and push
        // it toward the lower left.
        tl_img.setPadding(0, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 5), 0);
        RelativeLayout.LayoutParams xParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 20), MetricUtil.getDip(context, 20));
        xParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tl_img.setLayoutParams(xParams);
        // The close icon is read from the assets folder, not from packaged resources.
        Drawable drawable = ResourceLoader.getBitmapDrawableFromAssets(context, "close.png");
        tl_img.setImageDrawable(drawable);
        tl_img.setOnClickListener(this);
        titLayout.addView(tl_img);

        View v2 = new View(context);
        v2.setId(ID.next());
        v2.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams xiParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 1));
        xiParams.setMargins(0, MetricUtil.getDip(context, 5), 0, 0);
        xiParams.addRule(RelativeLayout.BELOW, titLayout.getId());
        v2.setLayoutParams(xiParams);
        addView(v2);


        agreeweb = new HuoWebView(context);
        agreeweb.setId(ID.next());
        // MATCH_PARENT height plus the BELOW rule makes the web view take everything under the
        // divider.
        RelativeLayout.LayoutParams wParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        wParams.setMargins(0, MetricUtil.getDip(context, 5), 0, 0);
        wParams.addRule(RelativeLayout.BELOW, v2.getId());
        agreeweb.setLayoutParams(wParams);
        addView(agreeweb);
    }


    public void loadURL(Activity context, String url) {
        agreeweb.loadUrl(url);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);

    }


    @Override
    public void onClick(View v) {
        if (v == tl_img) {
            // GONE rather than INVISIBLE, so the hidden overlay takes no layout space; show brings
            // it back without rebuilding anything.
            setVisibility(GONE);
        }
    }
}
