/*
 * Text field that shows a clear icon at the right only while it has focus and text, updating on
 * each text change and focus change; tapping the icon empties the field, which in turn hides the
 * icon again.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An input with a clear mark at its right end, shown while it has text and focus; a tap on the
 * mark empties the input.
 */
public class ClearEditText extends EditText {
    private Drawable clearIcon;


    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearIcon = context.getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here, at half
        // the intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth() / 2, clearIcon.getIntrinsicHeight() / 2);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateCleanable(s.length(), hasFocus());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // This takes the view's one focus listener slot; a later setOnFocusChangeListener call
        // would stop the icon from following focus.
        setOnFocusChangeListener((v, hasFocus) -> updateCleanable(length(), hasFocus));
    }

    public void updateCleanable(int textLength, boolean focused) {
        // The left drawable is kept, and top and bottom are cleared.
        setCompoundDrawables(getCompoundDrawables()[0], null, textLength > 0 && focused ? clearIcon : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Tests the slot rather than the text, so while the icon is hidden, taps at the right edge
        // move the cursor as usual.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            // Emptying the text fires onTextChanged with length 0, which hides the icon.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
