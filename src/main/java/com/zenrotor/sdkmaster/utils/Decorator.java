/*
 * Builds a StateListDrawable background for a view from three drawables.
 */
package com.zenrotor.sdkmaster.utils;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

public class Decorator {

    /**
     * Sets a state background: pressed shows pressed, focused shows focused, otherwise normal.
     */
    public static void setStateImage(View view, Drawable normal, Drawable pressed, Drawable focused) {
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        // States are matched in order and the empty set matches every state, so it must come last;
        // a view that is both pressed and focused shows pressed.
        states.addState(new int[]{}, normal);
        view.setBackground(states);
    }
}
