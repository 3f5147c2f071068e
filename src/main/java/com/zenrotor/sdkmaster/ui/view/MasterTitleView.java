/*
 * White title bar with a centered caption and a tappable close icon on the right edge; the caption
 * is set through setText, and taps on the icon are forwarded to the single OnMTitleCloseListener
 * set by the host, which decides what closing means.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;

/**
 * Title bar of the SDK's web pages: the title in the middle and a close icon at the right.
 */
public class MasterTitleView extends RelativeLayout implements View.OnClickListener {

    private TextView titleText;
    private ImageView closeImg;
    private OnMTitleCloseListener closeListener;

    public MasterTitleView(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);

        titleText = new TextView(context);
        titleText.setId(ID.next());
        titleText.setTextColor(Color.BLACK);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleText.setLayoutParams(titleParams);
        addView(titleText);

        closeImg = new ImageView(context);
        closeImg.setId(ID.next());
        int padding = MetricUtil.getDip(context, 10);
        closeImg.setPadding(padding, padding, padding, padding);
        // The icon box is 40 by 40 as converted by MetricUtil.getDip, with 10 of that on each side
        // as padding, so the drawn image gets the middle 20 while the whole box takes taps.
        RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(MetricUtil.getDip(context, 40), MetricUtil.getDip(context, 40));
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL);
        closeImg.setLayoutParams(closeParams);
        // The close image is read from the SDK assets by file name rather than from resources.
        Drawable drawable = ResourceLoader.getBitmapDrawableFromAssets(context, "close.png");
        closeImg.setImageDrawable(drawable);
        closeImg.setOnClickListener(this);
        addView(closeImg);
    }

    public void setText(String text) {
        titleText.setText(text);
    }

    public void setOnMTitleCloseListener(OnMTitleCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // This view listens to the close icon only; the check keeps any other view from triggering
        // close if it is ever attached to it.
        if (v == closeImg) {
            closeListener.onMTClose();
        }
    }

    public interface OnMTitleCloseListener {
        void onMTClose();
    }
}
