package com.dalveren.luban.ccms;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final String POD_EXTRA_INFO = "pods";

    public static final String POD_COMMIT_ID = "963baeca33254dd33122afbed87bcc3f44c74f9f";

    public static final String POD_MODE_BETA = "beta";

    public static final String POD_TIME = "2026-04-09 18:54:55.129";

    public static final String POD_ARTIFACT_ID = "luban-ccms";

    public static final String POD_VERSION = "1.3.7";

    public static final String POD_MODE_RELEASE = "release";

    public static final String POD_GROUP_ID = "com.dalveren.luban";

    public static final String POD_MODE_DEV = "dev";

    public static final String LIBRARY_PACKAGE_NAME = "com.dalveren.luban.ccms";

    public static final String POD_MODE = "beta";

    public static final String POD_BRANCH = "multiple_apps_v1.3_merge_348";

    public static final boolean DEBUG = false;

    public static final String BUILD_TYPE = "release";
}
