/*
 * Builds menu rows in code for a RecyclerView, each a vertical column with a fixed asset image
 * above a small grey centered label, and reports taps through an ItemClickListener.
 * onCreateViewHolder creates the views and keeps them in adapter fields so the ViewHolder
 * constructor can find them by id. onBindViewHolder writes the item's name into the label and
 * installs the tap handler. currentPos remembers the last reported row so repeated taps on it are
 * ignored.
 */
package com.zenrotor.sdkmaster.model;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenrotor.sdkmaster.utils.ID;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.ResourceLoader;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {
    private List<FloatItem> floatItems;
    private Context context;
    private ItemClickListener listener;

    public MenuAdapter(Context context, List<FloatItem> floatItems) {
        this.context = context;
        this.floatItems = floatItems;
    }

    /**
     * Starts at 0, so a tap on the first row is ignored until another row has been tapped.
     */
    private int currentPos = 0;

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read when the tap happens, not the one passed to this bind call.
                if (currentPos == holder.getPosition()) return;
                currentPos = holder.getPosition();
                if (listener != null) listener.onItemClick(currentPos);
            }
        });
        FloatItem item = floatItems.get(position);
        // Replaces the default label text; the image is the same asset on every row.
        holder.textView.setText(item.getName());

    }

    /**
     * Hold the views made by the latest onCreateViewHolder call; the ViewHolder reads their ids,
     * so both must be assigned before it is constructed.
     */
    ImageView rowImage;
    TextView rowLabel;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        row.setId(ID.next());
        row.setOrientation(LinearLayout.VERTICAL);
        row.setFitsSystemWindows(true);
        row.setLayoutParams(layoutParams);


        rowImage = new ImageView(context);
        rowImage.setId(ID.next());
        rowImage.setAdjustViewBounds(true);
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                MetricUtil.getDip(context, 40F));
        imageParams.setMargins(0, MetricUtil.getDip(context, 10F), 0, 0);
        rowImage.setLayoutParams(imageParams);
	  
    
        rowImage.setImageDrawable(ResourceLoader.getBitmapDrawableFromAssets(context,"uc_libao_2.png"));
        row.addView(rowImage);

        rowLabel = new TextView(context);
        rowLabel.setId(ID.next());
        rowLabel.setText(StringUtils.getString(context, "yl_gift_pack"));
        rowLabel.setTextColor(Color.parseColor("#AAAAAA"));

        rowLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        rowLabel.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        rowLabel.setLayoutParams(labelParams);
        row.addView(rowLabel);

        return new ViewHolder(row);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return floatItems == null ? 0 : floatItems.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textView;

        public ViewHolder(View itemView) {
            super(itemView);

            imageView = itemView.findViewById(rowImage.getId());
            textView = itemView.findViewById(rowLabel.getId());

        }

    }

    /**
     * Until a listener is set, taps still move currentPos but notify nobody.
     */
    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

}
