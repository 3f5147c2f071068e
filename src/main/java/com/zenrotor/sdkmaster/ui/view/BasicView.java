package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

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
}
