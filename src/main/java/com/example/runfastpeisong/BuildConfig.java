package com.example.runfastpeisong;

public final class BuildConfig {

  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.example.runfastpeisong";

  public static final String BUILD_TYPE = "release";

  public static final String FLAVOR = "huawei";

  public static final int VERSION_CODE = 824;

  public static final String VERSION_NAME = "8.2.4";
}
