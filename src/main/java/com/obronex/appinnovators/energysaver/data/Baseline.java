package com.obronex.appinnovators.energysaver.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class representing the baseline chiller/pump of the ROI calculation
 * Values of size are stored as int  for easier working with SeekBarView
 * Other values are stored as double
 */

public class Baseline implements Parcelable {

    protected String name;
    /**
     * Size of baseline chiller (Tons or kWr, depending on the sheet)
     */
    protected int size;
    /**
     * Annual operating hours of baseline chiller
     */
    protected int hours;
    /**
     * Electricity rate in USD as $/kWh
     */
    protected double rate;

    /**
     * Size and hours are stored as slider values directly; rate is kept unscaled and reaches the
     * slider through getRateBaseValue and setRate(int).
     */
    public Baseline(String name,int size, int hours, double rate) {
        this.name = name;
        this.size = size;
        this.hours = hours;
        this.rate = rate;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public double getRate() {
        return rate;
    }

    /**
     * Returns rate multiplied by 100 (for int SeekBarView)
     * @return
     */
    public int getRateBaseValue(){
        // Scales by 100 and rounds, e.g. a rate of 0.14 gives 14.
        return (int) Math.round(rate * 100);
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    /**
     * Sets rate by int value (for int SeekBarView)
     * Final rate is value / 100
     * @param rate
     */
    public void setRate(int rate){
        // Because this overload takes an int, setRate(1) sets 0.01, not 1.0. Example: 14 gives
        // 0.14.
        this.rate = rate / 100.0;
    }

    public static final Creator<Baseline> CREATOR = new Creator<Baseline>() {
        @Override
        public Baseline createFromParcel(Parcel in) {
            return new Baseline(in);
        }

        @Override
        public Baseline[] newArray(int size) {
            return new Baseline[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor below; changing one side alone
        // misreads every value.
        dest.writeInt(size);
        dest.writeInt(hours);
        dest.writeDouble(rate);
        dest.writeString(name);
    }

    private Baseline(Parcel in){
        size = in.readInt();
        hours = in.readInt();
        rate = in.readDouble();
        name = in.readString();
    }
}
