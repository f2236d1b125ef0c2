/*
 * Imperial ROI sheet: baseline size is in a unit that getKwr turns into kWr by multiplying by
 * 3.517, and chiller cost is per size unit. Each chiller figure chains from annual operating cost:
 * dividing by the rate gives kWh, kWh scales to CO2, and CO2 scales to vehicles and trees. Each
 * two-index method subtracts the base chiller's value from the indexed one's. Converting from a
 * metric sheet rewrites that sheet's own objects.
 */
package com.obronex.appinnovators.energysaver.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.obronex.appinnovators.energysaver.utils.Utils;

import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;

/**
 * Default ROISheet with imperial units
 */

public class ROISheetImperial extends ROISheet {
    /**
     * Slider limits, returned by the getters below. Rate and IPLV limits are base
     * values, so 60 means 0.60 and 150 means 1.50. 8760 equals 24 × 365.
     */
    public static final int BASELINE_HOURS_MAX = 8760;
    public static final int BASELINE_RATE_MAX = 60;
    public static final int BASELINE_SIZE_MAX = 4000;
    public static final int CHILLER_COST_MAX = 1200;
    public static final int CHILLER_COST_MIN = 0;
    public static final int CHILLER_IPLV_MAX = 150;
    public static final int CHILLER_IPLV_MIN = 0;

    /**
     * With these defaults Chiller A's capex is 245 × 298 = 73,010 and Chiller B's is 315 × 298 =
     * 93,870.
     */
    public ROISheetImperial(){
        baseline = new Baseline("Baseline", 298, 3840, 0.14);
        chillers = new ArrayList<>();
        chillers.add(new Chiller("Chiller A", 0.50, 245));
        chillers.add(new Chiller("Chiller B", 0.38, 315));
    }

    public ROISheetImperial(Baseline ba, List<Chiller> ch){
        super(ba,ch);
    }

    /**
     * Creates an imperial copy of ROISheet
     * @param metricsSheet
     */
    public ROISheetImperial(ROISheetMetric metricsSheet){
        // The metric sheet's baseline and chiller objects are shared, not copied, so the
        // conversion below also changes what metricsSheet holds; e.g. size 1759 / 3.517 ≈ 500.14
        // rounds to 500.
        super(metricsSheet.getBaseline(),metricsSheet.getChillers());

        //Convert all the metric parts to imperial

        //Baseline size to Tons
        getBaseline().setSize((int) Math.round(getBaseline().getSize()/3.517));

        for(Chiller ch : getChillers()){
            // Per-kWr cost × 3.5 gives cost per size unit; e.g. 143 × 3.5 = 500.5, which
            // Math.round turns into 501.
            ch.setCost((int) Math.round(ch.getCost() * 3.5));
            // A double argument selects the double overload, so no division by 100 happens. The
            // mapping 12 / (IPLV × 3.412) is its own inverse; e.g. 10.66 becomes about 0.330.
            ch.setIPLV(12 / (ch.getIPLV() * 3.412));
        }

    }


    @Override
    public long getKwr(){
        // E.g. 298 × 3.517 = 1048.07, rounded to 1048.
        return Math.round(baseline.getSize() * 3.517);
    }

    @Override
    public double getChillerIPLVKwOverKwr(int index){
        // Applies the same self-inverse mapping used in conversion; e.g. IPLV 0.50 gives 12 / 0.50
        // / 3.412 ≈ 7.03.
        return 12 / chillers.get(index).getIPLV() / 3.412 ;
    }

    @Override
    public long getChillerCostPerKwr(int index){
        return Math.round(chillers.get(index).getCost() / 3.5 );
    }

    @Override
    public long getChillerCapex(int index){
        // Both factors are int, so the product is computed in int arithmetic and then widened to
        // long.
        return chillers.get(index).getCost() * baseline.getSize();
    }

    @Override
    public double getChillerAnnualOperatingCost(int index){
        // E.g. defaults for Chiller A: 298 × 0.58 × 0.50 × 0.14 × 3840 ≈ 46,459; Chiller B at 0.38
        // gives ≈ 35,309.
        return baseline.getSize() * .58 * chillers.get(index).getIPLV() * baseline.getRate() * baseline.getHours();
    }

    @Override
    public double getSavingsPerYear(int index, int baseIndex){
        // With defaults, (1,0) gives 35,309 − 46,459 ≈ −11,150, which is negative because the
        // indexed chiller costs less to run.
        return getChillerAnnualOperatingCost(index) - getChillerAnnualOperatingCost(baseIndex);
    }

    @Override
    public double getElectricityPerAnnamPercentage(int index, int baseIndex){
        // E.g. 35,309 / 46,459 − 1 ≈ −0.24. A base cost of zero gives infinity or NaN under double
        // division.
        return getChillerAnnualOperatingCost(index)/getChillerAnnualOperatingCost(baseIndex) -1d;
    }

    @Override
    public double getChillerEllectrivityPerAnnamkwhr(int index){
        return getChillerAnnualOperatingCost(index)/getBaseline().getRate();
    }

    @Override
    public double getElectricityPerAnnamkwhr(int index, int baseIndex){
        return getChillerEllectrivityPerAnnamkwhr(index) - getChillerEllectrivityPerAnnamkwhr(baseIndex);

    }

    @Override
    public double getChillerCO2Emissions(int index){
        // Chiller A's default 331,853 kWh × 0.000718 ≈ 238.3; dividing by 5.23 gives ≈ 45.6
        // vehicles and by 0.039 gives ≈ 6,110 trees.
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
        // Exactly zero savings, as with equal IPLVs, returns Double.MIN_VALUE as a sentinel
        // instead of dividing by zero.
        if(getSavingsPerYear(index,baseIndex) == 0){
            return Double.MIN_VALUE;
        }
        // The capex difference is cast to double first so the division is not integral; defaults
        // (1,0) give (73,010 − 93,870) / −11,150 ≈ 1.87.
        return ((double) getChillerCapex(baseIndex) - getChillerCapex(index))/ (getSavingsPerYear(index, baseIndex));
    }

    @Override
    public String getROITimeString(int index, int baseIndex){
        double roi = getROITime(index,baseIndex);
        // The sentinel is checked before the sign, because Double.MIN_VALUE is positive and would
        // otherwise print as a number.
        if(roi == Double.MIN_VALUE)
            return DecimalFormatSymbols.getInstance().getInfinity();
        else if(roi < 0)
            return "N/A";
        else
            return String.valueOf(Utils.roundToDecimals(roi,1));
    }

    public static final Creator<ROISheetImperial> CREATOR = new Creator<ROISheetImperial>() {
        @Override
        public ROISheetImperial createFromParcel(Parcel in) {
            return new ROISheetImperial(in);
        }

        @Override
        public ROISheetImperial[] newArray(int size) {
            return new ROISheetImperial[size];
        }
    };

    protected ROISheetImperial(Parcel in){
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
