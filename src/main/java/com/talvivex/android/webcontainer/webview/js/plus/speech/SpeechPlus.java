/*
 * Offers startRecognize and stopRecognize to web content; both return an empty string immediately
 * and have no other effect.
 */
package com.talvivex.android.webcontainer.webview.js.plus.speech;

import com.talvivex.android.webcontainer.webview.client.CustomWebViewFrame;
import com.talvivex.android.webcontainer.webview.js.AndroidWebViewCall;
import com.talvivex.android.webcontainer.webview.js.plus.PlusImpl;

public class SpeechPlus extends PlusImpl {
    public SpeechPlus(CustomWebViewFrame webView) {
        super(webView);
    }

    @Override
    public String jsObjectName() {
        return "AndroidSpeech";
    }

    @AndroidWebViewCall
    public String startRecognize() {
        return "";
    }

    @AndroidWebViewCall
    public String stopRecognize() {
        return "";
    }
}
