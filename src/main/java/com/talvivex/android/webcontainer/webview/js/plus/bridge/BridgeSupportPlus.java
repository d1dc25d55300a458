/*
 * Exposes device features to the web page: vibration, a repeated beep, and a label for the active
 * network connection. jsObjectName returns the name "AndroidDevice". Each annotated method takes
 * string arguments and answers with a string; vibrate and beep always answer with an empty string.
 * Numeric arguments from the page go through parse, which falls back to a per-call default when
 * the text is not a number.
 */
package com.talvivex.android.webcontainer.webview.js.plus.bridge;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import com.talvivex.android.libtc.common.ThreadFunc;
import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

/**
 * window.plus.device and window.plus.networkinfo: vibration, beep and the connection type.
 */
public class BridgeSupportPlus extends PlusImpl {

    public BridgeSupportPlus(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidDevice";
    }

    @AndroidWebViewCall
    public String vibrate(String milliseconds) {
        Vibrator vibrator = (Vibrator) getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // parse truncates the value, so "250.7" vibrates for 250 ms, while null or "abc" gives
            // the 500 ms default; without a vibrator service nothing happens.
            vibrator.vibrate(parse(milliseconds, 500));
        }
        return "";
    }

    @AndroidWebViewCall
    public String beep(String times) {
        // One generator is shared by every beep and freed only by the last task posted below, so
        // it must outlive all the tone tasks.
        final ToneGenerator tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, ToneGenerator.MAX_VOLUME);
        // An unparsable value gives one beep; "0" posts no tone, only the release at delay 0.
        final int count = (int) parse(times, 1);
        for (int i = 0; i < count; i++) {
            // Beep i starts i * 400 ms after the call and lasts 200 ms, leaving a 200 ms gap; for
            // "3" the tones start at 0, 400 and 800 ms.
            ThreadFunc.postToMainThread(new Runnable() {
                @Override
                public void run() {
                    tone.startTone(ToneGenerator.TONE_PROP_BEEP, 200);
                }
            }, i * 400L);
        }
        // Release is posted at count * 400 ms, which is after the last tone has started and run
        // its 200 ms; for "3" this is 1200 ms.
        ThreadFunc.postToMainThread(new Runnable() {
            @Override
            public void run() {
                tone.release();
            }
        }, count * 400L);
        return "";
    }

    /**
     * One of the CONNECTION_* values of window.plus.networkinfo.
     */
    @AndroidWebViewCall
    public String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // No active network, or one that is not yet connected, is reported as "None".
        if (info == null || !info.isConnected()) {
            return "None";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "Wifi";
            case ConnectivityManager.TYPE_ETHERNET:
                return "Ethernet";
            case ConnectivityManager.TYPE_MOBILE:
                // Mobile links are graded by subtype: the listed older types are "2G", LTE is
                // "4G", and every other subtype, including unknown ones, falls to "3G".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "3G";
                }
            default:
                // Other connection types return the exact string "Unknow", which page code has to
                // match as written.
                return "Unknow";
        }
    }

    /**
     * Going through Double lets "1.5" or "1e3" parse; the cast to long truncates toward zero and
     * turns "NaN" into 0. Null or malformed text throws, and the catch returns defValue.
     */
    private static long parse(String value, long defValue) {
        try {
            return (long) Double.parseDouble(value);
        } catch (Exception e) {
            return defValue;
        }
    }
}
