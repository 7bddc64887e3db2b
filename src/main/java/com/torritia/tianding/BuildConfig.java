package com.torritia.tianding;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torritia.tianding";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "2.4.2";
  public static final int VERSION_CODE = 242;
  public static final boolean USE_CANARY = false;
  public static final boolean LOG_DEBUG = false;
}
