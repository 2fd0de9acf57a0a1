package com.dalveren.livenesscheckaurora;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.livenesscheckaurora";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "shopee";
  public static final String ALC_SDK_VERSION = "12.4.0";
}
