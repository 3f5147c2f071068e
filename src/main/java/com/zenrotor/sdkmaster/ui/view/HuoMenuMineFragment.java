/*
 * Builds a menu page entirely in code: a vertical container holds a fixed-height centred title
 * with a list below it that fills the rest. Each view gets a generated id, so the list can be
 * looked up again and kept in recyMine.
 */
package com.zenrotor.sdkmaster.ui.view;

import android.annotation.TargetApi;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.StringUtils;

public class HuoMenuMineFragment extends Fragment {
    private RecyclerView recyMine;

    /**
     * Returns a fragment with an empty argument bundle, so later getArguments calls see a bundle
     * instead of null.
     */
    public static HuoMenuMineFragment newInstance() {
        Bundle args = new Bundle();
        HuoMenuMineFragment fragment = new HuoMenuMineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * getContext on android.app.Fragment is an API 23 method, which this annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setId(ID.next());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(getContext());
        textView.setId(ID.next());
        // The title row is 50 dp tall and full width, with 14 dip text centred in it.
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, MetricUtil.getDip(getContext(), 50)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(StringUtils.getString(getContext(), "yl_my_item"));
        linearLayout.addView(textView);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setId(ID.next());
        // MATCH_PARENT height inside the vertical layout gives the list all the space left below
        // the title row.
        recyclerView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        linearLayout.addView(recyclerView);

        // Looks the list up by the id it was just given, so recyMine refers to the same
        // RecyclerView that was added above.
        recyMine = linearLayout.findViewById(recyclerView.getId());

        return linearLayout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
