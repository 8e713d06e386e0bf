package com.garterex.toafrica;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.trader";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "example_pro";
  public static final int VERSION_CODE = 12100;
  public static final String VERSION_NAME = "1.2.1";
  public static final String API_URL_MC = "https://api.mall.example/mc-api";
  public static final String API_URL_COMMON = "https://api.mall.example/common-api";
  public static final String API_URL_CMS = "https://api.mall.example/cms-api";
  public static final String API_URL_TOAFRICA = "https://api.mall.example/mall-api";
  public static final String API_URL_MOBILE = "https://m.mall.example";
}
