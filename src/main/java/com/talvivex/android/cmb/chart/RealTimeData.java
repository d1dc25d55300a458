/*
 * Holds one event record shown in the chart's info box. entryFromJsonObj copies the record's
 * fields from JSON and formats occurencetime as hour and minute for display.
 */
package com.talvivex.android.cmb.chart;

import com.talvivex.android.libtc.common.ErLog;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class RealTimeData {

    /**
     * All parses share this single 24-hour "HH:mm" formatter.
     */
    private final static SimpleDateFormat mDateFormat = new SimpleDateFormat("HH:mm", Locale.CHINA);

    public String descriptionzh;
    public String previousvalue;
    public String forecastvalue;
    public String actualvalue;
    public long occurencetime;
    public String occurencetimeFormat;
    public int rating;
    public int maxrating;

    /**
     * A null object gives a record with null strings and zero numbers, and a missing key gives ""
     * or 0 through the opt getters.
     */
    public static RealTimeData entryFromJsonObj(JSONObject object) {
        RealTimeData data = new RealTimeData();
        if (object != null) {
            data.descriptionzh = object.optString("descriptionzh");
            data.previousvalue = object.optString("previousvalue");
            data.forecastvalue = object.optString("forecastvalue");
            data.actualvalue = object.optString("actualvalue");
            data.occurencetime = object.optLong("occurencetime");

            try {
                // format(Object) takes the boxed long as epoch milliseconds in the default time
                // zone. If it fails, occurencetimeFormat stays null, and the renderer then shows
                // "".
                data.occurencetimeFormat = mDateFormat.format(data.occurencetime);
            } catch (Exception e) {
                ErLog.exception(e);
            }

            data.rating = object.optInt("rating");
            data.maxrating = object.optInt("maxrating");
            ErLog.d(data.toString());
        }
        return data;
    }

    public static RealTimeData entryFromJsonText(String str) {
        RealTimeData data = new RealTimeData();
        data.descriptionzh = "英国6月CBI零售销...";
        data.previousvalue = "-7.4m";
        data.forecastvalue = "1.6";
        data.actualvalue = "-5.2m";
        data.occurencetime = 1100;
        data.rating = 2;
        data.maxrating = 5;
        return data;
    }

    @Override
    public String toString() {
        return descriptionzh + "--" +
               previousvalue + "--" +
               forecastvalue + "--" +
               actualvalue + "--" +
               occurencetime + "--" +
               rating + "--" +
               maxrating + "--" +
               super.toString();
    }
}
