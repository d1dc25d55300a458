package com.meldenix.gold;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meldenix.gold";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 58;
  public static final String VERSION_NAME = "2.5.1";
  public static final int WELCOME_PAGE_VERSION = 2;
  public static final String ENDPOINT = "https://api-gateway.example/api/";
  public static final String SENSOR_API = "https://analytics.example/sa?project=production";
  public static final String NEW_BIE = "https://web.example/lecture/180209-01.html";
  public static final boolean DIMO = false;
  public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
  public static final String WEIBO_APP_ID = "YOUR_WEIBO_APP_ID";
  public static final String MI_PUSH_APP_ID = "YOUR_MI_PUSH_APP_ID";
  public static final String MI_PUSH_APP_KEY = "YOUR_MI_PUSH_APP_KEY";
  public static final boolean CONFIG_DOMAINS = false;
}
