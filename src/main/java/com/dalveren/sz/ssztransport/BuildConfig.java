package com.dalveren.sz.ssztransport;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.sz.ssztransport";
  public static final String POD_VERSION = "0.103.1";
  public static final String POD_ARTIFACT_ID = "ssztransport";
  public static final String POD_GROUP_ID = "com.dalveren.sz";
  public static final String POD_COMMIT_ID = "2c72689790544e7927ae283b7ee7da13602aa602";
  public static final String POD_EXTRA_INFO = "master";
  public static final String BUILD_TYPE = "release";
  public static final String POD_TIME = "2023-09-15 17:09:24.479";
  public static final String POD_BRANCH = "master";
  public static final String POD_MODE_DEV = "dev";
  public static final String POD_MODE_PATCH = "patch";
  public static final String POD_MODE_RL = "rl";
  public static final String POD_MODE_UAT = "uat";
  public static final String POD_MODE_RELEASE = "release";
  public static final String POD_MODE_TEST = "test";
  public static final String POD_MODE = "patch";
}
