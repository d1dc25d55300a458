package com.talvivex.android.libtc.chartn;

/**
 * <p/>
 * A listener used for UI interaction handling on {@link ChartView}
 * </p>
 * {@hide}
 */
interface ChartInteractionListener {

    /**
     * Invoked when drag to zoom start.
     */
    void onZoomStart();

    /**
     * Invoked when drag to zoom of the chart view.
     *
     * @param scale   zoom scale factor
     * @param focusX  x of zoom focus point
     * @param focusY  y of zoom focus point
     */
    void onZoom(float scale, float focusX, float focusY);

    /**
     * Invoked when performing scroll on the chart view.
     *
     * @param dx horizontal distance that have scrolled
     * @param dy vertical distance that have scrolled
     */
    void onScroll(float dx, float dy);

    /**
     * Whether a running fling may continue.
     */
    boolean canFling();
}
