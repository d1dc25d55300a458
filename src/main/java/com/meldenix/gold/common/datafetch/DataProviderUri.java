package com.meldenix.gold.common.datafetch;

import android.net.Uri;

import com.meldenix.gold.common.api.AppConfig;

/**
 * dataProvider的uri单例
 */
public final class DataProviderUri {
    public static final DataProviderUri instance = new DataProviderUri();

    private static final Uri uri;

    private DataProviderUri() {
    }

    public final Uri getUri() {
        return uri;
    }

    static {
        uri = Uri.parse("content://" + AppConfig.getApplicationId() + ".dataProvider");
    }
}
