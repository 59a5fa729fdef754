package com.galrotor.xxshly;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.galrotor.xxshly";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "3.5";
  public static final int VERSION_CODE = 8;
}
