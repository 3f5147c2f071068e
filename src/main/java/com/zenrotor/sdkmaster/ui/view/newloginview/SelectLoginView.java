/*
 * Builds a card with a white title and two full-width buttons stacked under it, and turns a tap on
 * each button into a call on that button's own listener. init makes the view itself the padded,
 * backgrounded container around a vertical, centred column. button creates each button with the
 * shared height and spacing and registers this view as its click handler. The two listeners are
 * set separately, and each must be in place before its button is tapped.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.RUtils;
import com.zenrotor.sdkmaster.utils.StringUtils;

/**
 * Choose how to log in: with an account and password (the saved-accounts login), or with the
 * other ways of the login chooser.
 */
public class SelectLoginView extends BasicView implements View.OnClickListener {
    private Button passwordLoginBtn, otherLoginBtn;
    /**
     * Called when the password-login button is tapped.
     */
    private OnALLoginListener onALLoginListener;
    /**
     * Called when the other-login button is tapped.
     */
    private OnALLoginListener_2 onALLoginListener_2;

    public SelectLoginView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // Full width, and the height follows the content, so the card grows with the title and
        // buttons.
        setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setBackground(context.getResources().getDrawable(RUtils.drawable(context, "huo_login_bg")));
        // The same 12dp serves as padding on all four sides and as the gap above each button.
        int pad = MetricUtil.getDip(context, 12);
        setPadding(pad, pad, pad, pad);
        LinearLayout mainLinear = new LinearLayout(context);
        mainLinear.setOrientation(LinearLayout.VERTICAL);
        mainLinear.setGravity(Gravity.CENTER_HORIZONTAL);
        addView(mainLinear, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(context);
        title.setText(StringUtils.getString(context, "yl_select_account_login"));
        title.setTextColor(Color.WHITE);
        title.setTextSize(20);
        mainLinear.addView(title);
        // Buttons are appended in order, so the password button sits directly under the title and
        // the other one below it.
        passwordLoginBtn = button(context, mainLinear, "yl_password_login");
        otherLoginBtn = button(context, mainLinear, "yl_user_login");
    }

    /**
     * Creates a button labelled from the string key, full width and 44dp high, 12dp below the
     * previous child. It appends the button to parent and makes this view its click handler, so
     * onClick can tell the buttons apart by identity.
     */
    private Button button(Context context, LinearLayout parent, String textKey) {
        Button button = new Button(context);
        button.setText(StringUtils.getString(context, textKey));
        button.setOnClickListener(this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(context, 44));
        params.topMargin = MetricUtil.getDip(context, 12);
        parent.addView(button, params);
        return button;
    }

    @Override
    public void onClick(View v) {
        // Buttons are compared by reference; a click from any other view does nothing.
        if (v == passwordLoginBtn) {
            onALLoginListener.onALPLogin();
        } else if (v == otherLoginBtn) {
            onALLoginListener_2.onALPLogin_2();
        }
    }

    public void setOnALLoginListener(OnALLoginListener listener) {
        this.onALLoginListener = listener;
    }

    public void setOnALLoginListener_2(OnALLoginListener_2 listener) {
        this.onALLoginListener_2 = listener;
    }

    public interface OnALLoginListener {
        void onALPLogin();
    }

    public interface OnALLoginListener_2 {
        void onALPLogin_2();
    }
}
