package com.alibaba.gaiax.dre.adapter;

import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointGate;

/**
 * The app's class that the shrinker placed in this package (no part of GaiaX): the launch sync's
 * high-frequency device info success action. It stores the run's timestamp as
 * "last_device_info_HF_launch_ts", which HfTriggerCondition compares against the next launch's time.
 */
public final class a_2 implements TriggerAction {
    /**
     * The React bundle unpacker's lenient flag: when set, a failed drawable cleanup or lock-file
     * creation is only logged, and an unreadable bundle folder is given read permission before the
     * plugin manifests are read. Nothing in the tree sets it, so it stays off.
     */
    public static boolean e;

    /**
     * RnDurationUploadUtil's sampling ratio for React bridge costs (0..100, the share of calls
     * reported): -1 until the first report resolves it, then kept for the process.
     */
    public static int j = -1;

    @Override
    public final void execute(int timestamp) {
        PreferencesStore preferencesStore = DataPointGate.dataStore;
        synchronized (preferencesStore) {
            preferencesStore.preferences.edit().putLong("last_device_info_HF_launch_ts", (long) timestamp).apply();
        }
    }

    /**
     * The bytes that the files directly in the folder hold (LogUploaderEntry clears the old xlog
     * mmap files only when it holds any); 0 for a missing or empty folder.
     */
    public static long a(String dirPath) {
        java.io.File[] files = new java.io.File(dirPath).listFiles();
        long size = 0L;
        if (files != null) {
            for (java.io.File file : files) {
                if (file.isFile()) {
                    size += file.length();
                }
            }
        }
        return size;
    }
}
