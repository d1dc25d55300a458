package com.meltara.plugin.transaction;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.meltara.plugin.transaction";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 24;
  public static final String VERSION_NAME = "1.0.3";
  public static final String ENDPOINT = "https://api.example/";
  public static final boolean CONFIG_DOMAINS = false;
  public static final boolean DIMO = false;
  public static final String WEB_SOCKET = "wss://api.example/websocket";
}
