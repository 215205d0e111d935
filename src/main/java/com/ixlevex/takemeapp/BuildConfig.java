package com.ixlevex.takemeapp;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixlevex.takemeapp";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "user";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "11.0.22";
}
