package com.meltara.plugin.information;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meltara.plugin.information";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 24;
    public static final String VERSION_NAME = "1.0.3";
    public static final String ENDPOINT = "https://api-gateway.example/api/";
    public static final boolean CONFIG_DOMAINS = false;
}
