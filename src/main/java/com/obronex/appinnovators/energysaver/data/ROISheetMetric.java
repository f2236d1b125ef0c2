/*
 * Metric ROI sheet: baseline size is already kWr and chiller IPLV and cost are per kWr, so the kWr
 * getters return stored values unchanged. Operating cost divides by IPLV rather than multiplying.
 * Electricity, CO2, vehicle and tree figures chain from operating cost, and each two-index method
 * subtracts the base chiller's value. Converting from an imperial sheet rewrites that sheet's own
 * objects.
 */
package com.obronex.appinnovators.energysaver.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.obronex.appinnovators.energysaver.utils.Utils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

public class ROISheetMetric extends ROISheet {
    /**
     * Slider limits, returned by the getters below. Rate and IPLV limits are base
     * values, so 60 means 0.60 and 2000 means 20.00.
     */
    public static final int BASELINE_HOURS_MAX = 8760;
    public static final int BASELINE_RATE_MAX = 60;
    public static final int BASELINE_SIZE_MAX = 14064;
    public static final int CHILLER_COST_MAX = 341;
    public static final int CHILLER_COST_MIN = 0;
    public static final int CHILLER_IPLV_MAX = 2000;
    public static final int CHILLER_IPLV_MIN = 0;

    public ROISheetMetric(){
        // With these defaults Chiller A's capex is 143 × 1759 = 251,537 and Chiller B's is 86 ×
        // 1759 = 151,274.
        baseline = new Baseline("Baseline", 1759, 8700, 0.15);
        chillers = new ArrayList<>();
        chillers.add(new Chiller("Chiller A", 10.660, 143));
        chillers.add(new Chiller("Chiller B", 8.790, 86));
    }

    public ROISheetMetric(Baseline ba, List<Chiller> ch){
        super(ba,ch);
    }

    /**
     * Creates a metric copy of ROISheet
     * @param imperialSheet
     */
    public ROISheetMetric(ROISheetImperial imperialSheet){
        // The imperial sheet's objects are shared, not copied, so the conversion below also
        // changes what imperialSheet holds; e.g. size 298 × 3.517 ≈ 1048.07 rounds to 1048.
        super(imperialSheet.getBaseline(),imperialSheet.getChillers());

        //Convert all the imperial parts to metrics

        //Baseline size to kWr
        getBaseline().setSize((int) Math.round(getBaseline().getSize() * 3.517));

        for(Chiller ch : getChillers()){
            // E.g. a cost of 245 per size unit becomes 245 / 3.5 = 70 per kWr.
            ch.setCost((int) Math.round(ch.getCost() / 3.5));
            // Uses the double overload with the self-inverse mapping; e.g. 0.50 becomes 12 / 0.50
            // / 3.412 ≈ 7.03.
            ch.setIPLV(12 / ch.getIPLV() / 3.412);
        }

    }


    @Override
    public long getKwr(){
        // Size is stored in kWr, so no conversion is applied.
        return baseline.getSize();
    }

    @Override
    public double getChillerIPLVKwOverKwr(int index){
        return chillers.get(index).getIPLV();
    }

    @Override
    public long getChillerCostPerKwr(int index){
        return chillers.get(index).getCost();
    }

    @Override
    public long getChillerCapex(int index){
        // The int product is widened to long only after it is computed.
        return chillers.get(index).getCost() * baseline.getSize();
    }

    @Override
    public double getChillerAnnualOperatingCost(int index){
        // E.g. Chiller A: 1759 × 0.58 / 10.66 × 0.15 × 8700 ≈ 124,896; Chiller B at 8.79 gives ≈
        // 151,466. An IPLV of 0 yields infinity.
        return baseline.getSize() *.58 / chillers.get(index).getIPLV()  * baseline.getRate() * baseline.getHours();
    }


    @Override
    public double getSavingsPerYear(int index, int baseIndex){
        // With defaults, (1,0) gives 151,466 − 124,896 ≈ 26,570, which is positive because the
        // indexed chiller costs more to run.
        return getChillerAnnualOperatingCost(index) - getChillerAnnualOperatingCost(baseIndex);
    }

    @Override
    public double getElectricityPerAnnamPercentage(int index, int baseIndex){
        // E.g. 151,466 / 124,896 − 1 ≈ 0.213. A base cost of zero gives infinity or NaN.
        return getChillerAnnualOperatingCost(index)/getChillerAnnualOperatingCost(baseIndex) -1d;
    }

    @Override
    public double getChillerEllectrivityPerAnnamkwhr(int index){
        // E.g. Chiller A: 124,896 / 0.15 ≈ 832,637 kWh; a zero rate gives infinity or NaN.
        return getChillerAnnualOperatingCost(index)/getBaseline().getRate();
    }

    @Override
    public double getElectricityPerAnnamkwhr(int index, int baseIndex){
        return getChillerEllectrivityPerAnnamkwhr(index) - getChillerEllectrivityPerAnnamkwhr(baseIndex);

    }

    @Override
    public double getChillerCO2Emissions(int index){
        // E.g. 832,637 × 0.000718 ≈ 597.8; dividing by 5.23 gives ≈ 114.3 vehicles and by 0.039
        // gives ≈ 15,329 trees.
        return getChillerEllectrivityPerAnnamkwhr(index)*.000718;
    }

    @Override
    public double getCO2Emissions(int index, int baseIndex){
        return getChillerCO2Emissions(index) - getChillerCO2Emissions(baseIndex);
    }

    @Override
    public double getChillerVehiclesPerYear(int index){
        return getChillerCO2Emissions(index) /5.23;
    }

    @Override
    public double getVehiclesPerYear(int index, int baseIndex){
        return getChillerVehiclesPerYear(index) - getChillerVehiclesPerYear(baseIndex);
    }

    @Override
    public double getChillerTreesPlanted(int index){
        return getChillerCO2Emissions(index)/.039;
    }

    @Override
    public double getTreesPlanted(int index, int baseIndex){
        return getChillerTreesPlanted(index) - getChillerTreesPlanted(baseIndex);
    }

    @Override
    public double getROITime(int index, int baseIndex){
        // Exactly zero savings returns the Double.MIN_VALUE sentinel, which getROITimeString shows
        // as the infinity symbol.
        if(getSavingsPerYear(index,baseIndex) == 0){
            return Double.MIN_VALUE;
        }
        // Defaults (1,0) give (251,537 − 151,274) / 26,570 ≈ 3.77.
        return ((double) getChillerCapex(baseIndex) - getChillerCapex(index))/ (getSavingsPerYear(index, baseIndex));
    }

    @Override
    public String getROITimeString(int index, int baseIndex){
        double roi = getROITime(index,baseIndex);
        // The sentinel is tested first because it is positive; a negative result, where capex
        // difference and savings have opposite signs, becomes "N/A".
        if(roi == Double.MIN_VALUE)
            return DecimalFormatSymbols.getInstance().getInfinity();
        else if(roi < 0)
            return "N/A";
        else
            return String.valueOf(Utils.roundToDecimals(roi,1));
    }


    /**
     * Reading delegates to ROISheet's parcel constructor, which reads the baseline and then the
     * chiller array in the order they were written.
     */
    public static final Creator<ROISheetMetric> CREATOR = new Creator<ROISheetMetric>() {
        @Override
        public ROISheetMetric createFromParcel(Parcel in) {
            return new ROISheetMetric(in);
        }

        @Override
        public ROISheetMetric[] newArray(int size) {
            return new ROISheetMetric[size];
        }
    };

    protected ROISheetMetric(Parcel in){
        super(in);
    }

    @Override
    public int getChillerCostMin() {
        return CHILLER_COST_MIN;
    }

    @Override
    public int getChillerCostMax() {
        return CHILLER_COST_MAX;
    }

    @Override
    public int getBaselineSizeMax() {
        return BASELINE_SIZE_MAX;
    }

    @Override
    public int getBaselineHoursMax() {
        return BASELINE_HOURS_MAX;
    }

    @Override
    public int getBaselineRateMax() {
        return BASELINE_RATE_MAX;
    }

    @Override
    public int getChillerIplvMin() {
        return CHILLER_IPLV_MIN;
    }

    @Override
    public int getChillerIplvMax() {
        return CHILLER_IPLV_MAX;
    }
}
