/*
 * Wraps a private SharedPreferences file that stores two one-time intro flags, the HTTP endpoint
 * and a forbidden-words string. Reads return a fixed default when a key was never written, and
 * writes use apply, so the in-memory value changes at once while the disk write happens in the
 * background.
 */
package com.meltara.plugin.information.data.local;

import android.content.Context;
import android.content.SharedPreferences;

public class InformationPreferences {
    private final static String PREF_NAME = "cmb_gold_information_pref";
    private final static String KEY_IS_CALENDAR_INTRO_SHOWED = "is_calendar_introview_showed";
    private final static String KEY_IS_FINANCE_DETAIL_INTRO_SHOWED = "is_finance_detail_introview_showed";
    private static final String PREF_KEY_HTTP_ENDPOINT = "key_http_endpoint";
    private static final String DEFAULT_HTTP_ENDPOINT = "https://api-gateway.example/api/";

    private static final String PREF_KEY_FORBIDDENWORDS = "key_forbiddenWords";

    private final SharedPreferences prefs;

    public InformationPreferences(Context context) {
        prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Defaults to false, so a fresh install reports that the intro has not been shown yet.
     */
    public boolean isCalendarIntroShown() {
        return prefs.getBoolean(KEY_IS_CALENDAR_INTRO_SHOWED, false);
    }

    /**
     * Only ever stores true, and no method in this class writes false, so once set the flag stays
     * set until the preferences file is cleared.
     */
    public void setCalendarIntroShown() {
        prefs.edit().putBoolean(KEY_IS_CALENDAR_INTRO_SHOWED, true).apply();
    }


    public boolean isFinanceDetailIntroShown() {
        return prefs.getBoolean(KEY_IS_FINANCE_DETAIL_INTRO_SHOWED, false);
    }

    public void setFinanceDetailIntroShown() {
        prefs.edit().putBoolean(KEY_IS_FINANCE_DETAIL_INTRO_SHOWED, true).apply();
    }

    /**
     * Falls back to DEFAULT_HTTP_ENDPOINT until setHttpEndpoint has stored a value.
     */
    public String getHttpEndpoint() {
        return prefs.getString(PREF_KEY_HTTP_ENDPOINT, DEFAULT_HTTP_ENDPOINT);
    }

    /**
     * Passing null removes the key under SharedPreferences rules, so the next getHttpEndpoint
     * returns the default again.
     */
    public void setHttpEndpoint(String str) {
        prefs.edit().putString(PREF_KEY_HTTP_ENDPOINT, str).apply();
    }

    /**
     * Returns an empty string, not null, when nothing has been stored.
     */
    public String getForbiddenWords() {
        return prefs.getString(PREF_KEY_FORBIDDENWORDS, "");
    }

    public void setForbiddenWords(String str) {
        prefs.edit().putString(PREF_KEY_FORBIDDENWORDS, str).apply();
    }

}
