/*
 * One pay option, Parcelable so it can be carried inside PayPageResultBean's parcel; choice is its
 * selected flag, read and changed through isChoice and setChoice and kept across parceling.
 */
package com.zenrotor.sdkmaster.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One way to pay on the pay page. mem_rate is the price factor of this way.
 */
public class PayType implements Parcelable {
    private String payway;
    private String name;
    private String icon;
    private float mem_rate;
    private boolean choice;

    public PayType() {
    }

    protected PayType(Parcel in) {
        payway = in.readString();
        name = in.readString();
        icon = in.readString();
        mem_rate = in.readFloat();
        // Field order mirrors writeToParcel; choice comes back true for any nonzero byte.
        choice = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(payway);
        dest.writeString(name);
        dest.writeString(icon);
        dest.writeFloat(mem_rate);
        // The flag travels as a single byte, 1 for true and 0 for false.
        dest.writeByte((byte) (choice ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * PayPageResultBean uses this to rebuild its typed list of pay types.
     */
    public static final Creator<PayType> CREATOR = new Creator<PayType>() {
        @Override
        public PayType createFromParcel(Parcel in) {
            return new PayType(in);
        }

        @Override
        public PayType[] newArray(int size) {
            return new PayType[size];
        }
    };

    public String getPayway() {
        return payway;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public float getMem_rate() {
        return mem_rate;
    }

    public boolean isChoice() {
        return choice;
    }

    public void setChoice(boolean choice) {
        this.choice = choice;
    }
}
