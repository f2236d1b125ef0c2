package com.obronex.appinnovators.energysaver.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Class representing a chiller object of the ROI calculation
 * Value of cost is stored as int for easier working with SeekBarView
 * Other values are stored as double
 */

public class Chiller implements Parcelable, Comparable<Chiller> {

    protected String name;
    /**
     * Integrated Part Load Value of Chiller
     */
    protected double IPLV;
    /**
     * Cost of Chiller per unit of baseline size
     */
    protected int cost;


    /**
     * This constructor leaves name null, so compareTo cannot be used on such a chiller.
     */
    public Chiller (double IPLV, int cost){
        this.IPLV=IPLV;
        this.cost=cost;
    }
    public Chiller (String name, double IPLV, int cost){
        this.name=name;
        this.IPLV=IPLV;
        this.cost=cost;
    }

    public String getName() {
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public double getIPLV() {
        return IPLV;
    }

    public int getIPLVBaseValue() {
        // Scales by 100 and rounds, e.g. IPLV 0.38 gives 38.
        return (int) Math.round(IPLV * 100);
    }

    public void setIPLV(double IPLV) {
        this.IPLV = IPLV;
    }

    /**
     * Sets IPLV by int value (for int SeekBarView)
     * Final IPLV is value / 100
     * @param iplvBaseValue
     */
    public void setIPLV(int iplvBaseValue) {
        // Because this overload takes an int, setIPLV(1) sets 0.01, not 1.0. Example: 38 gives
        // 0.38.
        IPLV = iplvBaseValue / 100.0;
    }


    public int getCost() {
        return cost;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public static final Creator<Chiller> CREATOR = new Creator<Chiller>() {
        @Override
        public Chiller createFromParcel(Parcel in) {
            return new Chiller(in);
        }

        @Override
        public Chiller[] newArray(int size) {
            return new Chiller[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor below.
        dest.writeDouble(IPLV);
        dest.writeInt(cost);
        dest.writeString(name);
    }

    private Chiller(Parcel in){
        IPLV = in.readDouble();
        cost = in.readInt();
        name = in.readString();
    }


    @Override
    public int compareTo(@NonNull Chiller other) {
        // Orders by name only, in case-sensitive String order, so both names must be non-null;
        // equal names compare as 0.
        return this.getName().compareTo(other.getName());
    }
}
