package com.ixvavel.sixninexiu;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.ixvavel.sixninexiu.appunion";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "nineshow";
  public static final int VERSION_CODE = 291;
  public static final String VERSION_NAME = "4.0.5";
  public static final int ZERO_CODE = 0;
  public static final int ONE_CODE = 1;
}
