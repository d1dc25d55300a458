/*
 * Carries the four strings a web page is opened with, as a Parcelable so it can travel inside an
 * Intent. writeToParcel and the Parcel constructor handle the fields in one fixed order, url, id,
 * styles, extras, and they must keep the same order. createDefault gives an instance whose fields
 * are all empty strings rather than null.
 */
package com.talvivex.android.webcontainer.webview.js.plus.webview;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a web page is opened with: url, frame id, style json and extras. Passed between activities
 * under "WebViewCrateParams".
 */
public class WebViewOpenParams implements Parcelable {

    public String url;
    public String id;
    public String styles;
    public String extras;

    public WebViewOpenParams(String url, String id, String styles, String extras) {
        this.url = url;
        this.id = id;
        this.styles = styles;
        this.extras = extras;
    }

    /**
     * Reads must follow the order writeToParcel uses; a mismatch would silently swap field values
     * with no error.
     */
    protected WebViewOpenParams(Parcel in) {
        url = in.readString();
        id = in.readString();
        styles = in.readString();
        extras = in.readString();
    }

    public static WebViewOpenParams createDefault() {
        return new WebViewOpenParams("", "", "", "");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(id);
        dest.writeString(styles);
        dest.writeString(extras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds the object through this static CREATOR field when the Intent is unpacked.
     */
    public static final Creator<WebViewOpenParams> CREATOR = new Creator<WebViewOpenParams>() {
        @Override
        public WebViewOpenParams createFromParcel(Parcel in) {
            return new WebViewOpenParams(in);
        }

        @Override
        public WebViewOpenParams[] newArray(int size) {
            return new WebViewOpenParams[size];
        }
    };
}
