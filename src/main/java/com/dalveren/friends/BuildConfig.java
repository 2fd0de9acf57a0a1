package com.dalveren.friends;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.friends";
  public static final String BUILD_TYPE = "release";

  public static final String POD_MODE = "release";
  public static final String POD_MODE_PATCH = "patch";

  public static final String POD_VERSION = "1.6.0";
  public static final String POD_ARTIFACT_ID = "friends-sdk";

  public static final String POD_COMMIT_ID = "ad07bf90805783ace5e29823fff7de5a2843bb7c";

  public static final String POD_GROUP_ID = "com.dalveren";

  public static final String POD_MODE_DEV = "dev";

  public static final String POD_MODE_TEST = "test";

  public static final String POD_MODE_UAT = "uat";

  public static final String POD_MODE_RL = "rl";

  public static final String POD_MODE_RELEASE = "release";

  public static final String POD_EXTRA_INFO = "master";

  public static final String POD_BRANCH = "master";

  public static final String POD_TIME = "2023-04-04 15:34:01.380";
}
