/*
 * Single-line account field with a white rounded frame and a down arrow on the right; the host
 * sets an OnETmoreUserClickListener and gets onETmoreUserClick whenever a touch is released over
 * the arrow.
 */
package com.zenrotor.sdkmaster.ui.view.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * Account field of the password login, with a "more accounts" arrow at its right end that opens
 * the saved-accounts list.
 */
public class MasterEditText extends EditText {
    private OnETmoreUserClickListener onETmoreUserClickListener;
    private final Drawable moreIcon;

    public MasterEditText(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(2, Color.LTGRAY);
        bg.setCornerRadius(8);
        setBackground(bg);
        setTextColor(Color.BLACK);
        setSingleLine();
        moreIcon = context.getResources().getDrawable(android.R.drawable.arrow_down_float);
        // Intrinsic bounds are used, so the hit zone in onTouchEvent, measured with the intrinsic
        // width, matches the drawn arrow.
        setCompoundDrawablesWithIntrinsicBounds(null, null, moreIcon, null);
    }

    public void setEText(String text) {
        setText(text);
    }

    public void setOnETmoreUserClickListener(OnETmoreUserClickListener listener) {
        this.onETmoreUserClickListener = listener;
    }

    /**
     * A tap that ends on the arrow opens the list instead of moving the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the release is tested, so presses and moves still reach EditText; e.g. width 600,
        // right padding 10 and a 30-pixel arrow make an x of 560 or more a hit.
        if (event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - moreIcon.getIntrinsicWidth()) {
            onETmoreUserClickListener.onETmoreUserClick();
            return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnETmoreUserClickListener {
        void onETmoreUserClick();
    }
}
