/*
 * Shows a forgot-password page as an overlay built in code: a title bar with a centred caption and
 * a close icon on the right, then a 1 dp black divider, then a web view filling the rest that
 * displays the URL given to loadURL. show turns it VISIBLE, and a tap on the close icon sets it
 * GONE.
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

public class MasterFrogetpwdView extends BasicView implements View.OnClickListener {


    private ImageView tl_img;
    /**
     * Assigned only in init, so loadURL works only after init has built the layout.
     */
    HuoWebView agreeweb;

    public MasterFrogetpwdView(Context context) {
        super(context);
    }

    public MasterFrogetpwdView(Activity context) {
        super(context);
    }

    public MasterFrogetpwdView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MasterFrogetpwdView(Activity context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void init(Context context) {
        RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

        setLayoutParams(rootParams);

        // A mid-grey background plus 3 dp padding on all sides leaves a grey border around the
        // title bar, divider and web view.
        setBackgroundColor(Color.rgb(125, 125, 125));
        int padding = MetricUtil.getDip(context, 3);

        setPadding(padding, padding, padding, padding);

        RelativeLayout titLayout = new RelativeLayout(context);
        // RelativeLayout rules refer to siblings by id: the divider sits BELOW the title bar and
        // the web view BELOW the divider, so both anchors receive generated ids.
        titLayout.setId(ID.next());
        RelativeLayout.LayoutParams titParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 35));
        titParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        titLayout.setLayoutParams(titParams);


        addView(titLayout);

        TextView title = new TextView(context);
        title.setText(StringUtils.getString(context, "yl_forgot_password"));
        title.setId(ID.next());
        title.setTextColor(Color.BLACK);
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        RelativeLayout.LayoutParams title_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        title_params.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.setLayoutParams(title_params);
        titLayout.addView(title);


        tl_img = new ImageView(context);
        // With 5 dp top and right padding inside a 20 dp square, the close image is drawn in the
        // remaining 15 dp area at its lower left.
        tl_img.setPadding(0, MetricUtil.getDip(context, 5), MetricUtil.getDip(context, 5), 0);
        RelativeLayout.LayoutParams xParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 20), MetricUtil.getDip(context, 20));
        xParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        tl_img.setLayoutParams(xParams);
        Drawable drawable = ResourceLoader.getBitmapDrawableFromAssets(context, "close.png");
        tl_img.setImageDrawable(drawable);
        tl_img.setOnClickListener(this);
        titLayout.addView(tl_img);

        View v2 = new View(context);
        v2.setId(ID.next());
        v2.setBackgroundColor(Color.BLACK);
        RelativeLayout.LayoutParams xiParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 1));
        // The 5 dp top margin leaves a gap between the title bar and the divider; the web view
        // below keeps the same 5 dp gap.
        xiParams.setMargins(0, MetricUtil.getDip(context, 5), 0, 0);
        xiParams.addRule(RelativeLayout.BELOW, titLayout.getId());
        v2.setLayoutParams(xiParams);
        addView(v2);


        agreeweb = new HuoWebView(context);
        agreeweb.setId(ID.next());
        RelativeLayout.LayoutParams wParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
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
            // Hiding with GONE removes the page from layout; calling show again brings it back
            // with the same web view and its loaded page.
            setVisibility(GONE);
        }
    }
}
