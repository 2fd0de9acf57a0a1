package com.ixtefen.reactpush.data;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * What the bundle store knows about the bundles on disk: the app version they were unpacked for,
 * how the last unpack of the packaged bundles went, whether the image zip still has to be
 * downloaded, and each bundle file's modification time at its last check.
 * Read-modify-write of the stored state is done under {@link #writeLock}.
 */
public class BundleState {
    public static final Object writeLock = new Object();

    public static final int SYNC_LOCAL_NONE = 0;
    public static final int SYNC_LOCAL_STARTED = 1;
    public static final int SYNC_LOCAL_SUCCESS = 2;
    public static final int SYNC_LOCAL_ERROR = 3;

    @SerializedName("app_version")
    private int appVersion;
    @SerializedName("sync_local_status")
    private int syncLocalStatus = SYNC_LOCAL_NONE;
    @SerializedName("need_image_zip_download")
    private boolean needImageZipDownload;
    @SerializedName("last_checked_time")
    private long lastCheckedTime;
    @SerializedName("bundle_modified_time")
    private HashMap<String, Long> bundleModifiedTime = new HashMap<>();

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /** True when the bundles on disk were unpacked for another app version. */
    public boolean isAppUpdate(int currentAppVersion) {
        return appVersion != currentAppVersion;
    }

    public void setSyncLocalStarted() {
        syncLocalStatus = SYNC_LOCAL_STARTED;
    }

    public void setSyncLocalSuccess() {
        syncLocalStatus = SYNC_LOCAL_SUCCESS;
    }

    public void setSyncLocalError() {
        syncLocalStatus = SYNC_LOCAL_ERROR;
    }

    public boolean isSyncLocalSucccess() {
        return syncLocalStatus == SYNC_LOCAL_SUCCESS;
    }

    public boolean isNeedImageZipDownload() {
        return needImageZipDownload;
    }

    public void setNeedImageZipDownload(boolean needImageZipDownload) {
        this.needImageZipDownload = needImageZipDownload;
    }

    public long getLastCheckedTime() {
        return lastCheckedTime;
    }

    public void setLastCheckedTime(long lastCheckedTime) {
        this.lastCheckedTime = lastCheckedTime;
    }

    /** The recorded modification time of the named bundle file, 0 when none is recorded. */
    public long getBundleModifiedTime(String bundleName) {
        if (bundleModifiedTime == null) {
            return 0L;
        }
        Long time = bundleModifiedTime.get(bundleName);
        return time == null ? 0L : time;
    }

    public void setBundleModifiedTime(String bundleName, long time) {
        if (bundleModifiedTime == null) {
            bundleModifiedTime = new HashMap<>();
        }
        bundleModifiedTime.put(bundleName, time);
    }

    /** Forgets every recorded check, so the next verification reads every bundle again. */
    public void clearTimestamps() {
        lastCheckedTime = 0L;
        if (bundleModifiedTime != null) {
            bundleModifiedTime.clear();
        }
    }
}
