/*
 * Rounds axis values to two decimals with HALF_UP (rounding mode 4), then prints the result as a
 * float.
 */
package com.meltara.plugin.information.view;

import java.math.BigDecimal;

class TwoDecimalAxisFormatter implements com.github.mikephil.charting.formatter.IAxisValueFormatter {

    TwoDecimalAxisFormatter() {
    }

    @Override
    public String getFormattedValue(float v, com.github.mikephil.charting.components.AxisBase axis) {
        return String.valueOf(new BigDecimal(v).setScale(2, 4).floatValue());
    }
}
