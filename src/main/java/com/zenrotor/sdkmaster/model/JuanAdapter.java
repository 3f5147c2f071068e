/*
 * Fills a list with coupon rows for a payment dialog, each showing value, title, validity range,
 * minimum-spend text and a use button whose label and color depend on whether the chosen amount
 * reaches that coupon's minimum. The list and amount are fixed at construction. getView reuses
 * rows through a ViewHolder kept in the view tag and rewrites every field on each call. selectItem
 * stores an index and asks the list to redraw.
 */
package com.zenrotor.sdkmaster.model;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenrotor.sdkmaster.utils.MResource;
import com.zenrotor.sdkmaster.utils.MetricUtil;
import com.zenrotor.sdkmaster.utils.StringUtils;

import java.util.List;

/**
 * description: 券弹窗内容适配器
 */
public class JuanAdapter extends BaseAdapter {
    private Context context;
    private Activity mActivity;
    private List<JuanDetails> juanDetailsList;
    /**
     * Starts at -1, which matches no row; selectItem overwrites it.
     */
    private int selectIndex = -1;//选择的券的下标
    /**
     * Compared with each coupon's condition in getView to decide whether that coupon can be used.
     */
    private float newPrice;

    /**
     * @param newPrice        用户选择的面额
     */
    public JuanAdapter(Context context, List<JuanDetails> juanDetailsList, float newPrice) {
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw at
        // construction.
        mActivity = (Activity) context;
        this.juanDetailsList = juanDetailsList;
        this.newPrice = newPrice;
    }

    @Override
    public int getCount() {
        return juanDetailsList.size();
    }

    @Override
    public Object getItem(int position) {
        return juanDetailsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow list order rather than coupons.
        return position;
    }

    /**
     * 选中或取消
     */
    public void selectItem(int selectedIndex) {
        selectIndex = selectedIndex;
        // Redraw so rows are bound again after the index changes.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder couponViewHolder = null;
        // Inflate and look up child views only for a fresh row; recycled rows bring their holder
        // back through the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(MResource.getIdByName(context, "layout", "zenrotor_newpay_ticket"), null);
            couponViewHolder = new ViewHolder();
            couponViewHolder.tv_voucher_num = convertView.findViewById(MResource.getIdByName(context, "id", "tv_voucher_num"));
            couponViewHolder.tv_voucher_title = convertView.findViewById(MResource.getIdByName(context, "id", "tv_voucher_title"));
            couponViewHolder.tv_voucher_validity = convertView.findViewById(MResource.getIdByName(context, "id", "tv_voucher_validity"));
            couponViewHolder.tv_voucher_scope = convertView.findViewById(MResource.getIdByName(context, "id", "tv_voucher_scope"));
            couponViewHolder.tv_voucher_click = convertView.findViewById(MResource.getIdByName(context, "id", "tv_voucher_click"));
            convertView.setTag(couponViewHolder);
        } else {
            couponViewHolder = (ViewHolder) convertView.getTag();
        }
        final JuanDetails juanDetails = juanDetailsList.get(position);
        couponViewHolder.tv_voucher_num.setText(juanDetails.getPrice() + "");
        couponViewHolder.tv_voucher_title.setText(juanDetails.getTitle());
        couponViewHolder.tv_voucher_validity.setText(MetricUtil.timeStamp2Date(juanDetails.getBeginTime() + "", null) + "-" + MetricUtil.timeStamp2Date(juanDetails.getEndTime() + "", null));
        String applicationAvailable = StringUtils.getString(context, "yl_scope_of_application_single_recharge");
        String yuanAvailable = StringUtils.getString(context, "yl_yuan_available");
        // The minimum-spend text is a prefix string, then the coupon's condition, then a suffix
        // string.
        couponViewHolder.tv_voucher_scope.setText(applicationAvailable + juanDetails.getCondition() + yuanAvailable);

        // The minimum is inclusive: with an amount of 30 and a condition of 50 the button is
        // greyed, while 50 against 50 is usable. Both branches set text and color, which a
        // recycled row needs so it does not keep the previous coupon's state.
        if (newPrice < juanDetails.getCondition()) {//面额未达到券使用条件
            //置灰，不可使用
            String unavailable = StringUtils.getString(context, "yl_not_available");
            couponViewHolder.tv_voucher_click.setText(unavailable);
            couponViewHolder.tv_voucher_click.setBackgroundColor(Color.GRAY);
        } else {
            //使用
            String yongquan = StringUtils.getString(context, "huo_pay_shiyong");
            couponViewHolder.tv_voucher_click.setText(yongquan);
            //[237,117,45]
            couponViewHolder.tv_voucher_click.setBackgroundColor(Color.rgb(237, 117, 45));
        }

        return convertView;
    }

    static class ViewHolder {
        TextView tv_voucher_num;//券面值
        TextView tv_voucher_title;//券名
        TextView tv_voucher_validity;//券有效期
        TextView tv_voucher_scope;//券适用范围
        TextView tv_voucher_click;//用券
    }
}
