/*
 * Loads the native library when the class initializes and wraps a native calculation object whose
 * handle each instance obtains at construction. calculateIndicators hands the entries to that
 * object, then runs five indicator generators in turn, each taking the list the previous one
 * returned. A null or empty list, or a false chart_enable_bottom flag, comes back as the same
 * reference with no native call.
 */
package com.talvivex.android.libtc.chartn;

import com.talvivex.android.applib.R;
import com.talvivex.android.libtc.WebApp;

import java.util.List;

public class ChartNative {

    static {
        try {
            System.loadLibrary("Talvivex");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every native call below passes this handle back so the native side works on this instance's
     * calculation object.
     */
    private long calculateHandle = getCalculateObject();

    public List<KChartData.Entry> calculateIndicators(List<KChartData.Entry> stockData) {
        if (stockData != null && stockData.size() != 0) {
            if (WebApp.sharedInstance().resFunc().resBoolean(R.bool.chart_enable_bottom)) {
                // Must come first: the generators read the data source set on the same handle.
                setCalculationDataSource(calculateHandle, stockData);
                stockData = generateMacd(calculateHandle, stockData);
                stockData = generateKdj(calculateHandle, stockData);
                stockData = generateBoll(calculateHandle, stockData);
                stockData = generateRsi(calculateHandle, stockData);
                stockData = generateBias(calculateHandle, stockData);

                return stockData;
            } else {
                return stockData;
            }
        }

        return stockData;
    }

    public native long getCalculateObject();

    public native void setCalculationDataSource(long handle, Object dataSource);

    public native List<KChartData.Entry> generateMacd(long handle, Object stockData);

    public native List<KChartData.Entry> generateKdj(long handle, Object stockData);

    public native List<KChartData.Entry> generateBoll(long handle, Object stockData);

    public native List<KChartData.Entry> generateRsi(long handle, Object stockData);

    public native List<KChartData.Entry> generateBias(long handle, Object stockData);

}
