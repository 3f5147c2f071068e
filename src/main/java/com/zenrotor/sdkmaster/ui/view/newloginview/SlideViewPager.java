/*
 * Adds nothing to ViewPager but a context-only constructor, so it is built from code rather than
 * inflated from XML.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the login screens.
 */
public class SlideViewPager extends ViewPager {

    public SlideViewPager(Context context) {
        super(context);
    }
}
