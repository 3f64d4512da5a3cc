package com.galdelia.bot;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galdelia.bot";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "product";
  public static final int VERSION_CODE = 2024092001;
  public static final String VERSION_NAME = "3.3.0";
  public static final String HOSTNAME = "api.service.example";
}
