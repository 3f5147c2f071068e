/*
 * Builds a login-style page with a back title and a one-page pager holding the random-account
 * register fragment, and relays everything the user does there to one QuickRegisterListener. init
 * lays out the page and sets this view as the fragment's global listener. Each fragment callback
 * and the back click then goes straight on to the listener from setQuickRegisterListener, which
 * has to be set before the user can tap anything.
 */
package com.zenrotor.sdkmaster.ui.view.newloginview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenrotor.sdkmaster.ui.view.BasicView;
import com.zenrotor.sdkmaster.ui.view.newloginview.fragment.QuickRegisterFragment;
import com.zenrotor.sdkmaster.utils.ID;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the random-account register page (QuickRegisterFragment) under a back button, and passes
 * its callbacks on to the host.
 */
public class QuickRegisterView extends BasicView implements View.OnClickListener, QuickRegisterFragment.QuickRegisterGlobalListener {
    private Button backBtn;
    /**
     * Receives the back click and every fragment callback; it is called without a null check.
     */
    private QuickRegisterListener quickRegisterListener;

    public QuickRegisterView(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        // The context must be a FragmentActivity, because the pages are fragments served from its
        // support fragment manager; any other context fails this cast.
        FragmentActivity activity = (FragmentActivity) context;
        LinearLayout mainLinear = addLoginPage(context, ViewGroup.LayoutParams.MATCH_PARENT);

        backBtn = addBackTitle(context, mainLinear, "yl_btn_account", this);

        SlideViewPager viewPager = new SlideViewPager(context);
        // The pager gets a generated id so its fragment pages have a container to be attached to.
        viewPager.setId(ID.next());
        mainLinear.addView(viewPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        List<Fragment> fragments = new ArrayList<>();
        QuickRegisterFragment quickRegisterFragment = QuickRegisterFragment.getInstance(false);
        quickRegisterFragment.setQuickRegisterGlobalListener(this);
        fragments.add(quickRegisterFragment);
        // One fragment and an empty title list, so the pager shows a single page with no titles.
        viewPager.setAdapter(new LoginPagerAdapter(activity.getSupportFragmentManager(), fragments, new ArrayList<String>()));
    }

    @Override
    public void onClick(View v) {
        if (v == backBtn) {
            quickRegisterListener.onQuickRegisterBack();
        }
    }

    @Override
    public void onRegisterListener(String account, String password) {
        // The account and password made by the fragment go up unchanged, under the listener method
        // onLoginRandomRegisterListener.
        quickRegisterListener.onLoginRandomRegisterListener(account, password);
    }

    @Override
    public void onAccountAgreementListener() {
        quickRegisterListener.onAccountAgreementListener();
    }

    @Override
    public void onUserPrivacyListener() {
        quickRegisterListener.onUserPrivacyListener();
    }

    public void setQuickRegisterListener(QuickRegisterListener listener) {
        this.quickRegisterListener = listener;
    }

    public interface QuickRegisterListener {
        void onQuickRegisterBack();

        void onLoginRandomRegisterListener(String account, String pwd);

        void onAccountAgreementListener();

        void onUserPrivacyListener();
    }
}
