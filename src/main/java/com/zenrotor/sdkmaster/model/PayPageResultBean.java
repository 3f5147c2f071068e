/*
 * Pay page data that can travel in an Intent or Bundle: writeToParcel flattens the fields and
 * CREATOR rebuilds them through the Parcel constructor. The getters expose the fields read-only,
 * and the no-argument constructor leaves everything at defaults.
 */
package com.zenrotor.sdkmaster.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The pay page of an order: product, amount, the member's coin balances and the pay types.
 */
public class PayPageResultBean implements Parcelable {
    private String order_id;
    private String pay_token;
    private String product_name;
    private float real_amount;
    private float ptb_cnt;
    private float gm_cnt;
    private List<PayType> pay_type;

    public PayPageResultBean() {
    }

    /**
     * Reads must follow the exact order of writeToParcel: three strings, three floats, then the
     * pay type list; reordering either side shifts every later field.
     */
    protected PayPageResultBean(Parcel in) {
        order_id = in.readString();
        pay_token = in.readString();
        product_name = in.readString();
        real_amount = in.readFloat();
        ptb_cnt = in.readFloat();
        gm_cnt = in.readFloat();
        // The list is rebuilt element by element with PayType.CREATOR, matching writeTypedList on
        // the writing side.
        pay_type = in.createTypedArrayList(PayType.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(order_id);
        dest.writeString(pay_token);
        dest.writeString(product_name);
        dest.writeFloat(real_amount);
        dest.writeFloat(ptb_cnt);
        dest.writeFloat(gm_cnt);
        dest.writeTypedList(pay_type);
    }

    @Override
    public int describeContents() {
        // Zero, as no file descriptors are carried.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild the class from a parcel.
     */
    public static final Creator<PayPageResultBean> CREATOR = new Creator<PayPageResultBean>() {
        @Override
        public PayPageResultBean createFromParcel(Parcel in) {
            return new PayPageResultBean(in);
        }

        @Override
        public PayPageResultBean[] newArray(int size) {
            return new PayPageResultBean[size];
        }
    };

    public String getOrder_id() {
        return order_id;
    }

    public String getPay_token() {
        return pay_token;
    }

    public String getProduct_name() {
        return product_name;
    }

    public float getReal_amount() {
        return real_amount;
    }

    public float getPtb_cnt() {
        return ptb_cnt;
    }

    public float getGm_cnt() {
        return gm_cnt;
    }

    public List<PayType> getPay_type() {
        return pay_type;
    }
}
