/*
 * Base for screens built in code: each subclass creates its children in init, and the two helpers
 * assemble a login-style page, addLoginPage for the framed vertical body and addBackTitle for the
 * back-and-title row on top of it.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * Base of the SDK's code-built screens. The one- and two-argument constructors build the view by
 * calling init; the three-argument one leaves that to the subclass (TitleView calls init itself).
 */
public abstract class BasicView extends RelativeLayout {

    public BasicView(Context context) {
        super(context);
        init(context);
    }

    public BasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BasicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs from the super constructor, before the subclass's field initializers, so a subclass
     * field given an initializer would overwrite what init stored; fields set here are declared
     * without one.
     */
    protected abstract void init(Context context);

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Lays this view out as a login page on the login background and adds its vertical body, of
     * the given height, which is returned.
     */
    protected LinearLayout addLoginPage(Context context, int bodyHeight) {
        // Replaces any layout params set before: full width, with the height wrapping the body.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackground(context.getResources().getDrawable(RUtils.drawable(context, "huo_login_bg")));
        int pad = MetricUtil.getDip(context, 3);
        setPadding(pad, 3, pad, pad);
        LinearLayout mainLinear = new LinearLayout(context);
        mainLinear.setOrientation(LinearLayout.VERTICAL);
        // bodyHeight goes straight into the layout params, so it takes pixels or a constant such
        // as WRAP_CONTENT.
        addView(mainLinear, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bodyHeight));
        return mainLinear;
    }

    /**
     * Adds a row to parent with the back button (clicks go to listener) and the title, a string
     * looked up by name; returns the back button.
     */
    protected Button addBackTitle(Context context, LinearLayout parent, String titleKey, OnClickListener listener) {
        LinearLayout titleLinear = new LinearLayout(context);
        titleLinear.setGravity(Gravity.CENTER_VERTICAL);
        // Added before anything the caller adds later, so in a vertical parent the row sits above
        // the rest.
        parent.addView(titleLinear);
        Button back = new Button(context);
        back.setBackground(ResourceLoader.getBitmapDrawableFromAssets(context, "fh.png"));
        back.setOnClickListener(listener);
        titleLinear.addView(back, new LinearLayout.LayoutParams(80, 80));
        TextView title = new TextView(context);
        // titleKey is a string name resolved at run time through StringUtils, not a resource id.
        title.setText(StringUtils.getString(context, titleKey));
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(MetricUtil.getDip(context, 20), 0, 0, 0);
        titleLinear.addView(title);
        return back;
    }
}
