/*
 * Checks the imperial and metric sheets directly, without any activity: their default figures, the
 * conversion between them, the payback time's text and the Parcelable round trip, run under
 * Robolectric because Parcel needs it.
 */
package com.obronex.appinnovators.energysaver.data;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DecimalFormatSymbols;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The sheets' figures, their conversion between units, the ROI time's text and the parcel round trip. */
@RunWith(RobolectricTestRunner.class)
public class ROISheetTest {

    /**
     * The figures chain: savings 46,459.39 − 35,309.14 = 11,150.25, which is 31.58% of B's cost,
     * 11,150.25 / 0.14 ≈ 79,645 kWh, and payback (93,870 − 73,010) / 11,150.25 ≈ 1.871 years.
     */
    @Test
    public void imperialFigures() {
        ROISheet sheet = new ROISheetImperial();
        assertEquals(1048, sheet.getKwr());
        assertEquals(7.034, sheet.getChillerIPLVKwOverKwr(0), 0.001);
        assertEquals(70, sheet.getChillerCostPerKwr(0));
        assertEquals(73010, sheet.getChillerCapex(0));
        assertEquals(93870, sheet.getChillerCapex(1));
        assertEquals(46459.39, sheet.getChillerAnnualOperatingCost(0), 0.01);
        assertEquals(35309.14, sheet.getChillerAnnualOperatingCost(1), 0.01);
        assertEquals(11150.25, sheet.getSavingsPerYear(0, 1), 0.01);
        assertEquals(0.3158, sheet.getElectricityPerAnnamPercentage(0, 1), 0.0001);
        assertEquals(79644.67, sheet.getElectricityPerAnnamkwhr(0, 1), 0.01);
        assertEquals(57.185, sheet.getCO2Emissions(0, 1), 0.001);
        assertEquals(10.934, sheet.getVehiclesPerYear(0, 1), 0.001);
        assertEquals(1466.3, sheet.getTreesPlanted(0, 1), 0.1);
        assertEquals(1.871, sheet.getROITime(0, 1), 0.001);
    }

    /**
     * The metric defaults are separate values, not the imperial ones converted: 1759 kWr and a
     * payback of 3.773 years, shown as "3.8".
     */
    @Test
    public void metricFiguresDivideByTheCoefficientOfPerformance() {
        ROISheet sheet = new ROISheetMetric();
        assertEquals(1759, sheet.getKwr());
        assertEquals(124895.6, sheet.getChillerAnnualOperatingCost(0), 0.1);
        assertEquals(151466.1, sheet.getChillerAnnualOperatingCost(1), 0.1);
        assertEquals(251537, sheet.getChillerCapex(0));
        assertEquals(3.773, sheet.getROITime(0, 1), 0.001);
        assertEquals("3.8", sheet.getROITimeString(0, 1));
    }

    /**
     * Converting to metric gives 1048 kWr, $70 and $90 per kWr, and COP 7.034, while hours and
     * operating cost carry over, the cost within 0.1%.
     */
    @Test
    public void conversionToMetricAndBackKeepsTheFigures() {
        ROISheetImperial imperial = new ROISheetImperial();
        double operatingCost = imperial.getChillerAnnualOperatingCost(0);

        ROISheetMetric metric = new ROISheetMetric(imperial);
        assertEquals(1048, metric.getBaseline().getSize());
        assertEquals(70, metric.getChillers().get(0).getCost());
        assertEquals(90, metric.getChillers().get(1).getCost());
        assertEquals(7.034, metric.getChillers().get(0).getIPLV(), 0.001);
        assertEquals(3840, metric.getBaseline().getHours());
        assertEquals(operatingCost, metric.getChillerAnnualOperatingCost(0), operatingCost * 1e-3);

        // Converting back restores the exact imperial defaults, including IPLVs 0.50 and 0.38
        // within 1e-9.
        ROISheetImperial back = new ROISheetImperial(metric);
        assertEquals(298, back.getBaseline().getSize());
        assertEquals(245, back.getChillers().get(0).getCost());
        assertEquals(315, back.getChillers().get(1).getCost());
        assertEquals(0.50, back.getChillers().get(0).getIPLV(), 1e-9);
        assertEquals(0.38, back.getChillers().get(1).getIPLV(), 1e-9);
    }

    /**
     * With B at $200 its capex 298 × 200 = 59,600 falls below A's 73,010 and the text is "N/A";
     * with equal IPLVs there are no savings and the text is the default locale's infinity symbol.
     */
    @Test
    public void roiTimeStringIsYearsNotApplicableOrInfinity() {
        ROISheet sheet = new ROISheetImperial();
        assertEquals("1.9", sheet.getROITimeString(0, 1));

        sheet.getChillers().get(1).setCost(200);
        assertEquals("N/A", sheet.getROITimeString(0, 1));

        sheet.getChillers().get(1).setIPLV(0.50);
        assertEquals(DecimalFormatSymbols.getInstance().getInfinity(), sheet.getROITimeString(0, 1));
    }

    /**
     * Each sheet type is written as a Parcelable and read back with ROISheet's class loader; the
     * class must survive, and the baseline and chiller fields are compared as joined strings.
     */
    @Test
    public void sheetsSurviveTheParcelRoundTrip() {
        for (ROISheet sheet : new ROISheet[]{new ROISheetImperial(), new ROISheetMetric()}) {
            Parcel parcel = Parcel.obtain();
            parcel.writeParcelable(sheet, 0);
            parcel.setDataPosition(0);
            ROISheet copy = parcel.readParcelable(ROISheet.class.getClassLoader());

            assertEquals(sheet.getClass(), copy.getClass());
            Baseline baseline = copy.getBaseline();
            assertEquals(sheet.getBaseline().getName() + " " + sheet.getBaseline().getSize() + " " + sheet.getBaseline().getHours() + " " + sheet.getBaseline().getRate(),
                    baseline.getName() + " " + baseline.getSize() + " " + baseline.getHours() + " " + baseline.getRate());
            assertEquals(2, copy.getChillers().size());
            for (int i = 0; i < 2; i++) {
                Chiller chiller = sheet.getChillers().get(i);
                Chiller read = copy.getChillers().get(i);
                assertEquals(chiller.getName() + " " + chiller.getIPLV() + " " + chiller.getCost(),
                        read.getName() + " " + read.getIPLV() + " " + read.getCost());
            }
            // Adding a third chiller and computing a payback checks that the copy's chiller list
            // still accepts changes and yields figures.
            copy.addChiller(new Chiller("Chiller C", 0.4, 100));
            assertTrue(copy.getROITime(0, 1) > 0);
        }
    }
}
