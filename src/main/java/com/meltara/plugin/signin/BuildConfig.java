package com.meltara.plugin.signin;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.meltara.plugin.signin";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "prod";
    public static final int VERSION_CODE = 20;
    public static final String VERSION_NAME = "1.0.1";
    public static final String ENDPOINT = "https://api-gateway.example/";
    public static final boolean AUTHORIZED_LOGIN = false;
    public static final boolean CONFIG_DOMAINS = false;
    public static final String REGISTER_URL = "https://register.example/IGateway/Jump.aspx?funcid=2006007&CorperationCode=CORPORATION_CODE&BranchID=102&Organization=100531&InReferrerType=TLR&InReferrerNumber=";
}
