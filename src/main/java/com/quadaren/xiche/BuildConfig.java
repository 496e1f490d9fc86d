package com.quadaren.xiche;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.quadaren.xiche";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.1";
  public static final boolean CONFIG_LOG = false;
  public static final boolean CONFIG_URL = true;
  public static final boolean CONFIG_RC_KEY = true;
}
