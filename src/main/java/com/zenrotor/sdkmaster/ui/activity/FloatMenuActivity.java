/*
 * Shows a menu panel anchored to the bottom of the screen, with a list of entries on the left and
 * a content pane on the right; tapping the empty area above it closes the activity. onCreate
 * builds the views in code, then runs initData, initView and initEvent in that order. The adapter
 * list and the fragments list share indexes, so a click at position n shows fragment n through
 * showFragment. A ReloadEvent on the MessageBus also closes the menu.
 */
package com.zenrotor.sdkmaster.ui.activity;

import app.sdk.event.model.ReloadEvent;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.dl.dl.DLBasePluginActivity;
import com.zenrotor.sdkmaster.inner.InnerSdkManager;
import com.zenrotor.sdkmaster.model.FloatInfo;
import com.zenrotor.sdkmaster.model.FloatItem;
import com.zenrotor.sdkmaster.model.ItemClickListener;
import com.zenrotor.sdkmaster.model.MenuAdapter;
import com.zenrotor.sdkmaster.ui.view.HuoMenuMineFragment;
import com.zenrotor.sdkmaster.ui.view.HuoMenuWebFragment;
import com.zenrotor.sdkmaster.utils.DisplayUtil;
import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import bus.MessageBus;
import bus.Subscribe;

public class FloatMenuActivity extends DLBasePluginActivity implements ItemClickListener, View.OnClickListener {

    private static final String TAG = "FloatMenuActivity";

    /**
     * Index 0 always holds the HuoMenuMineFragment, and index n+1 holds the web fragment for
     * floatInfo.list item n, matching the adapter list built in initEvent.
     */
    private List<Fragment> fragments;

    /**
     * Index into fragments of the visible one; it starts at 0 because initEvent shows fragment 0
     * first.
     */
    private int currentPos = 0;
    //点击外部退出区域
    LinearLayout ll_outside;
    LinearLayout llRoot;
    //菜单容器
    RecyclerView recyMenu;
    private FrameLayout fl_container;
    private FloatInfo floatInfo;
    //菜单适配器
    private MenuAdapter menuAdapter;
    //悬浮窗是否正在显示
    public static boolean isShowing;

    private void initData() {
        fragments = new ArrayList<>();
        fragments.add(HuoMenuMineFragment.newInstance());
        floatInfo = InnerSdkManager.getInstance().getFloatInfo();
        // With no float info or an empty list, only the mine fragment exists, so the menu has one
        // entry.
        if (floatInfo != null && floatInfo.list != null && floatInfo.list.size() > 0) {
            for (FloatItem item : floatInfo.list) {
                fragments.add(HuoMenuWebFragment.newInstance(item.getUrl(), false));
            }
        }
    }

    private void initEvent() {
        List<FloatItem> list = floatInfo != null && floatInfo.list != null ? floatInfo.list : new ArrayList<>();
        FloatItem mineItem = new FloatItem();
        mineItem.setName(StringUtils.getString(this, "yl_my_item"));
        // Inserting the mine entry at position 0 keeps adapter positions aligned with fragments
        // indexes. When floatInfo.list exists, the insert goes into that same list object.
        list.add(0, mineItem);
        menuAdapter = new MenuAdapter(that, list);
        menuAdapter.setItemClickListener(this);
        recyMenu.setAdapter(menuAdapter);
        if (fragments.size() > 0) {
            Fragment fragment = fragments.get(0);
            // Only fragment 0 is placed up front; the others are added the first time showFragment
            // selects them.
            getFragmentManager().beginTransaction().replace(fl_container.getId(), fragment).commit();
        }
    }

    private void initView() {
        //高度设为屏幕高度的一半
        ViewGroup.LayoutParams layoutParams = llRoot.getLayoutParams();
        // This replaces the 300dp height set in onCreate; for example, a screen height of 1920
        // gives 960.
        layoutParams.height = DisplayUtil.getScreenHeight() / 2;
        llRoot.setLayoutParams(layoutParams);
        recyMenu.setLayoutManager(new LinearLayoutManager(that));
    }

    private void showFragment(int position) {
        // Clicking the entry already shown does nothing, so the same fragment is never hidden and
        // shown in one transaction.
        if (currentPos == position) return;
        // A fragment is added to the container only on its first selection; after that it is
        // hidden and shown, so the instance is reused rather than recreated.
        if (fragments.get(position).isAdded()) {
            getFragmentManager().beginTransaction().hide(fragments.get(currentPos))
                    .show(fragments.get(position)).commit();
        } else {
            getFragmentManager().beginTransaction().hide(fragments.get(currentPos)).add(fl_container.getId(), fragments.get(position)).commit();
        }
        currentPos = position;
    }

    @Override
    public void onClick(View v) {
        if (v == ll_outside) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 外层布局
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setId(ID.next());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(linearLayoutParams);

        ll_outside = new LinearLayout(this);
        ll_outside.setId(ID.next());
        ll_outside.setOnClickListener(this);
        ll_outside.setOrientation(LinearLayout.VERTICAL);
        // Zero height with weight 1 makes this area take all vertical space left above llRoot, so
        // a tap anywhere above the panel reaches onClick.
        LinearLayout.LayoutParams outsideParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        outsideParams.weight = 1;
        ll_outside.setLayoutParams(outsideParams);
        linearLayout.addView(ll_outside);


        llRoot = new LinearLayout(this);
        llRoot.setId(ID.next());
        llRoot.setBackgroundColor(Color.parseColor("#b3000000"));
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, MetricUtil.getDip(this, 300));
        llRoot.setLayoutParams(llParams);

        recyMenu = new RecyclerView(this);
        recyMenu.setId(ID.next());
        RecyclerView.LayoutParams recyParams = new RecyclerView.LayoutParams(MetricUtil.getDip(this, 70), LinearLayout.LayoutParams.MATCH_PARENT);
        recyMenu.setLayoutParams(recyParams);
        llRoot.addView(recyMenu);

        fl_container = new FrameLayout(this);
        fl_container.setId(ID.next());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        fl_container.setLayoutParams(layoutParams);
        llRoot.addView(fl_container);
        linearLayout.addView(llRoot);
        setContentView(linearLayout);

        isShowing = true;
        // These use the views built above, so they must come after them; initData must also
        // precede initEvent, which reads fragments and floatInfo.
        initData();
        initView();
        initEvent();
        // Registered after setup and unregistered in onDestroy, so a ReloadEvent only reaches a
        // fully built menu.
        MessageBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isShowing = false;
        MessageBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Called through the MessageBus when a ReloadEvent is posted, and closes the menu.
     */
    @Subscribe
    public void getReloadEvent(ReloadEvent event) {
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The position comes from MenuAdapter and, by the alignment set up in initEvent, is also the
     * fragments index.
     */
    @Override
    public void onItemClick(int position) {
        showFragment(position);
    }
}
