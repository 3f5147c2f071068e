/*
 * Shows payment methods in a RecyclerView, each row with an icon loaded by ImageLoader, a name and
 * a selection marker, and passes row taps to an IPayChoiceListener by position. One flag, set
 * through setPtbEnough, both hides every marker and blocks every tap, so while it is true the list
 * is display-only. Rows are inflated from a layout resolved by name at runtime, and the ViewHolder
 * resolves its children the same way through mContext.
 */
package com.zenrotor.sdkmaster.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.sdkmaster.utils.MResource;

import java.util.List;

import image.ImageLoader;

/**
 * description: 充值适配器
 */
public class PayAdapter extends RecyclerView.Adapter<PayAdapter.ViewHolder> {
    /**
     * The inner ViewHolder uses it for id lookups.
     */
    private Context mContext;
    private List<PayType> payTypes;
    private IPayChoiceListener listener;
    /**
     * Defaults to false, so markers follow each item and taps go through until setPtbEnough is
     * called.
     */
    private boolean ptbEngough;//平台币余额充足
    private float gmCnt;//游戏币
    private int width;
    private int benefitType;

    public PayAdapter(Context mContext, int width, int benefitType, List<PayType> payTypes, float gmcnt) {
        this.mContext = mContext;
        this.width = width;
        this.benefitType = benefitType;
        this.payTypes = payTypes;
        this.gmCnt = gmcnt;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(MResource.getIdByName(mContext, "layout", "huo_item_pay"), null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, @SuppressLint("RecyclerView") final int i) {
        final PayType payTypeInfo = payTypes.get(i);
        ImageLoader.with(mContext).load(payTypeInfo.getIcon()).into(viewHolder.imageView);

        // The marker shows only when the flag is false and the item allows choice; INVISIBLE
        // rather than GONE keeps the row's layout the same either way.
        if (ptbEngough || !payTypeInfo.isChoice()) {//为true不可选中，直接不显示，否则正常显示
            viewHolder.flChoice.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.flChoice.setVisibility(View.VISIBLE);
        }
        viewHolder.tvPayName.setText(payTypeInfo.getName());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read at tap time, and the reported position is the one captured when
                // the row was bound.
                if (listener != null && !ptbEngough) {//平台币余额充足，点击无效果
                    listener.click(i);
                }
            }
        });
        // The discount text is hidden on every row.
        viewHolder.tvPayZekou.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return payTypes.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;//图片
        TextView tvPayName;//名字

        TextView tvPayZekou;//折扣

        LinearLayout llRoot;
        FrameLayout flChoice;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(MResource.getIdByName(mContext, "id", "huo_iv_pay"));
            tvPayName = itemView.findViewById(MResource.getIdByName(mContext, "id", "huo_tv_pay_name"));
            tvPayZekou = itemView.findViewById(MResource.getIdByName(mContext, "id", "huo_tv_pay_zekou"));
            flChoice = itemView.findViewById(MResource.getIdByName(mContext, "id", "huo_ll_choice"));
            llRoot = itemView.findViewById(MResource.getIdByName(mContext, "id", "ll_root"));
        }
    }

    public void setListener(IPayChoiceListener listener) {
        this.listener = listener;
    }

    public interface IPayChoiceListener {
        void click(int position);
    }

    /**
     * No redraw is requested, so already bound rows keep their marker until the caller refreshes
     * the list; taps follow the new value at once.
     */
    public void setPtbEnough(boolean ptbEnough) {
        this.ptbEngough = ptbEnough;
    }
}
