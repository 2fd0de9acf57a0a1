package com.dalveren.iv.icautocapture;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.iv.icautocapture";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shopee";
  public static final String ICAC_SDK_VERSION = "9.1.0";
  public static final String BRANCH_NAME = "dev-v9";
  public static final String COMMIT_ID = "ceff34878e29bb3c3306d01e9f4d7070dcf73292";
  public static final String BUILD_DATE = "20260331_1508";
  public static final String GIT_USER_NAME = "build.user";
}
