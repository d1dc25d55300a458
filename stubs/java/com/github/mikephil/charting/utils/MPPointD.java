// Stand-in for MPAndroidChart 3.x (com.github.mikephil.charting), which no registry serves here:
// a pixel position; recycleInstance is kept for the callers, with no pool behind it.
package com.github.mikephil.charting.utils;

public class MPPointD {

    public double x;
    public double y;

    private MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    public static void recycleInstance(MPPointD instance) {
    }
}
