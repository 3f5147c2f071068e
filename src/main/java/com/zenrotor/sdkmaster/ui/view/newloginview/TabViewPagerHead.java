/*
 * Draws a horizontal row of equal-width text tabs for a ViewPager and keeps the highlight in step
 * with the pager. setViewPager rebuilds the tabs from the adapter's titles, makes each tab turn
 * the pager, and registers a page listener that calls select. select restyles every tab, so only
 * the current one is marked.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * The tab row above a login pager: one tab per page title, the current page's tab highlighted
 * and underlined; a tap on a tab turns the pager to it.
 */
public class TabViewPagerHead extends LinearLayout {
    private static final int TEXT_DEF_COLOR = Color.parseColor("#BBBBBB");
    private static final int TEXT_SEL_COLOR = Color.parseColor("#836026");
    /**
     * Used only by tabs built in later setViewPager calls; existing tabs keep their size.
     */
    private float textSize = 16;
    private ViewPager viewPager;

    public TabViewPagerHead(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        // With no adapter the loop never runs and the row stays empty. Otherwise there is one tab
        // per page: a count of 2 gives two tabs, each half the row through width 0 and weight 1.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tab.setGravity(Gravity.CENTER);
            // The 8 here is in pixels, not dp.
            tab.setPadding(0, 8, 0, 8);
            // position is captured per tab, so tab i always selects item i.
            tab.setOnClickListener(v -> viewPager.setCurrentItem(position));
            addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Each call to setViewPager registers one more page listener on the pager it is given.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            TextView tab = (TextView) getChildAt(i);
            tab.setTextColor(i == position ? TEXT_SEL_COLOR : TEXT_DEF_COLOR);
            // The underline bit is set with OR and cleared with AND NOT, so other paint flags are
            // kept and the previous tab loses its underline.
            tab.setPaintFlags(i == position ? tab.getPaintFlags() | android.graphics.Paint.UNDERLINE_TEXT_FLAG
                    : tab.getPaintFlags() & ~android.graphics.Paint.UNDERLINE_TEXT_FLAG);
        }
    }

    public interface IOnItemClickListener {
        void onItemClick(int position);
    }
}
