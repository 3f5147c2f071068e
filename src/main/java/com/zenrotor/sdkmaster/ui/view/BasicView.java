package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.MetricUtil;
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

    protected abstract void init(Context context);

    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Adds a row to parent with the back button (clicks go to listener) and the title, a string
     * looked up by name; returns the back button.
     */
    protected Button addBackTitle(Context context, LinearLayout parent, String titleKey, OnClickListener listener) {
        LinearLayout titleLinear = new LinearLayout(context);
        titleLinear.setGravity(Gravity.CENTER_VERTICAL);
        parent.addView(titleLinear);
        Button back = new Button(context);
        back.setBackground(ResourceLoader.getBitmapDrawableFromAssets(context, "fh.png"));
        back.setOnClickListener(listener);
        titleLinear.addView(back, new LinearLayout.LayoutParams(80, 80));
        TextView title = new TextView(context);
        title.setText(StringUtils.getString(context, titleKey));
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        title.setPadding(MetricUtil.getDip(context, 20), 0, 0, 0);
        titleLinear.addView(title);
        return back;
    }
}
