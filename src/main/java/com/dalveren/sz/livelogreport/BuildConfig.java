package com.dalveren.sz.livelogreport;

public final class BuildConfig {

    public static final boolean DEBUG = false;
    public static final String POD_BRANCH = "master";
    public static final String POD_COMMIT_ID = "a6e1f4a5550449fa231c55d585b54cc426f30dde";
    public static final String POD_ARTIFACT_ID = "mmclivelog";
    public static final String POD_GROUP_ID = "com.dalveren.sz";
    public static final String POD_VERSION = "0.71.0";
    public static final String POD_EXTRA_INFO = "master";
    public static final String POD_TIME = "2022-09-02 12:25:47.733";
    public static final String POD_MODE_TEST = "test";
    public static final String POD_MODE_DEV = "dev";
    public static final String POD_MODE_UAT = "uat";
    public static final String POD_MODE_RELEASE = "release";
    public static final String POD_MODE_PATCH = "patch";
    public static final String POD_MODE = "release";

    public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.sz.livelogreport";
    public static final String BUILD_TYPE = "release";
}
