/*
 * Single-line password field styled like MasterEditText, with a white fill, a 2-pixel light grey
 * stroke and 8-pixel corners but no arrow; setEText simply replaces its text.
 */
package com.zenrotor.sdkmaster.ui.view.edit;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;

/**
 * Password field of the password login.
 */
public class MasterPwEditText extends EditText {

    public MasterPwEditText(Context context) {
        super(context);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setStroke(2, Color.LTGRAY);
        bg.setCornerRadius(8);
        setBackground(bg);
        setTextColor(Color.BLACK);
        setSingleLine();
    }

    public void setEText(String text) {
        setText(text);
    }
}
