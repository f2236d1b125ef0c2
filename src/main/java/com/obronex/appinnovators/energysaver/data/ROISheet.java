package com.obronex.appinnovators.energysaver.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract class representing Return on Investment sheet of input parameters
 */
public abstract class ROISheet implements Parcelable {

    /**
     * Every calculation looks up chillers by list position, so index and baseIndex must be valid
     * positions in chillers. Subclasses decide the units of baseline size, chiller IPLV and
     * chiller cost.
     */
    protected Baseline baseline;
    protected List<Chiller> chillers;

    public interface ROIDataSource{
        ROISheet getROIInfo();
    }

    public ROISheet(){
        // 0.15f is a float widened to double, so rate holds about 0.1500000006 rather than 0.15;
        // getRateBaseValue still rounds it to 15.
        baseline = new Baseline("Baseline",350,500,0.15f);
        chillers = new ArrayList<>();
    }

    /**
     * Keeps the given baseline and list by reference without copying. The subclass conversion
     * constructors therefore change the source sheet's objects in place.
     */
    public ROISheet(Baseline ba, List<Chiller> ch){
        baseline=ba;
        chillers=ch;
    }

    public Baseline getBaseline() {
        return baseline;
    }

    public void setBaseline(Baseline baseline) {
        this.baseline = baseline;
    }

    public List<Chiller> getChillers() {
        return chillers;
    }

    public void setChillers(List<Chiller> chillers) {
        this.chillers = chillers;
    }

    /**
     * Add new chiller to list
     * @param chiller
     */
    public void addChiller(Chiller chiller){
        // Appends to whichever list the sheet holds, so a list passed in through the constructor
        // or setChillers must support add.
        this.chillers.add(chiller);
    }

    /**
     * Get power equivalent of baseline size in kW
     * @return
     */
    public abstract long getKwr();

    /**
     * Get Integrated Part Load Value in kW/kWr
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract double getChillerIPLVKwOverKwr(int index);

    /**
     * Get chiller cost per 1 kWr of baseline size in $/kWr
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract long getChillerCostPerKwr(int index);

    /**
     * Get chiller upfront cost in USD
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract long getChillerCapex(int index);

    /**
     * Get chiller annual operating cost in USD
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract double getChillerAnnualOperatingCost(int index);

    /**
     * Get annual savings of chiller in USD
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract double getSavingsPerYear(int index, int baseIndex);

    /**
     * Get expected savings as fraction of electricity
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract double getElectricityPerAnnamPercentage(int index, int baseIndex);

    /**
     *  Get chiller electricity per annum in kwhr
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract double getChillerEllectrivityPerAnnamkwhr(int index);


    /**
     * Get expected savings as electricity per annum in kwhr
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract double getElectricityPerAnnamkwhr(int index, int baseIndex);

    /**
     * Get chiller CO2 emissions
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract double getChillerCO2Emissions(int index);

    /**
     * Get expected CO2 emissions difference between the two chillers
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract double getCO2Emissions(int index, int baseIndex);

    /**
     * Get number of vehicles driven for a year powered from this chiller
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract double getChillerVehiclesPerYear(int index);

    /**
     * Get number of vehicles driven for a year powered as difference between this two chillers
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract double getVehiclesPerYear(int index, int baseIndex);

    /**
     * Get number of trees necessary to plant to absorb CO2 emissions of this chiller
     * @param index index of chiller in chillers list
     * @return
     */
    public abstract double getChillerTreesPlanted(int index);

    /**
     * Get number of trees necessary to plant to absorb CO2 emissions reduced by this chiller compared to another
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract double getTreesPlanted(int index, int baseIndex);

    /**
     * Get time it takes to chiller to recup investment
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract double getROITime(int index, int baseIndex);

    /**
     * Get time it takes to chiller to recup investment as string
     * This string is either number, "N/A" or infinity
     * @param index index of chiller in chillers list
     * @param baseIndex index of chiller in chillers list used as base value in calculation
     * @return
     */
    public abstract String getROITimeString(int index, int baseIndex);

    /**
     * Minimum value for Chiller cost
     * @return
     */
    public abstract int getChillerCostMin();

    /**
     * Maximum value for Chiller cost
     * @return
     */
    public abstract int getChillerCostMax();

    /**
     * Maximum value for Baseline chiller size
     * @return
     */
    public abstract int getBaselineSizeMax();

    /**
     * Maximum value for Baseline chiller operating hours
     * @return
     */
    public abstract int getBaselineHoursMax();

    /**
     * Maximum value for Baseline electricity rate base value (rate * 100)
     * @return
     */
    public abstract int getBaselineRateMax();

    /**
     * Minimum value for Chiller IPLV base value (IPLV * 100)
     * @return
     */
    public abstract int getChillerIplvMin();

    /**
     * Maximum value for Chiller IPLV base value (IPLV * 100)
     * @return
     */
    public abstract int getChillerIplvMax();


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(baseline,flags);
        // The unit system is not written. Which subclass CREATOR reads the parcel decides how the
        // stored numbers are interpreted.
        dest.writeParcelableArray(chillers.toArray(new Chiller[chillers.size()]),flags);
    }

    protected ROISheet(Parcel in){
        // Reads in the order written: the baseline first, then the chiller array.
        baseline = in.readParcelable(Baseline.class.getClassLoader());
        Parcelable[] p = in.readParcelableArray(Chiller.class.getClassLoader());
        // A new ArrayList is built here, so addChiller works after unparceling; an empty array
        // gives an empty list.
        chillers = new ArrayList<>();
        for (Parcelable chiller : p) {
            chillers.add((Chiller) chiller);
        }
    }

}
