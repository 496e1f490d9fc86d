package com.zenravik.car;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.app";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 22;
  public static final String VERSION_NAME = "1.5.7";
  public static final boolean CONFIG_LOG = false;
  public static final boolean CONFIG_RC_KEY = true;
  public static final boolean CONFIG_URL = true;
}
