/*
 * Holds process-wide static state and implements two callbacks. countFiles counts the regular
 * files directly under a path. It returns 0 for an empty path or one that cannot be listed. As a
 * failure listener, the class logs the exception as a model-preload error. As a trigger action, it
 * writes the given timestamp into the shared preference store. The static translator,
 * featureProvider, context and flag fields are public and are not guarded by any lock.
 */
package com.alibaba.gaiax.dre.adapter;

import android.text.TextUtils;

import com.beeasy.toppay.R;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.mlkit.vision.common.internal.MobileVisionBase;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.util.datapoint.base.common.TriggerAction;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointGate;
import com.dalveren.core.context.BaseContext;

import java.io.File;

public final class DeviceLaunchTracker implements OnFailureListener, TriggerAction {
    public static Translator translator;
    public static FeatureProvider featureProvider;
    public static boolean isDebugMode;
    public static boolean isLoading;
    public static int retryCount;
    public static boolean isReady;
    public static BaseContext context;
    public static int lastReportedCount = -1;
    /**
     * Keep the entries in this order, because values read from a styled-attribute lookup are
     * indexed by their position in the array.
     */
    public static final int[] cropImageAttrs = {R.attr.garena_cropimage_compressValue, R.attr.garena_cropimage_frameColor,
            R.attr.garena_cropimage_isSetExplicitOutputSize, R.attr.garena_cropimage_maxSizeHeight,
            R.attr.garena_cropimage_maxSizeWidth, R.attr.garena_cropimage_outputPath,
            R.attr.garena_cropimage_ratioHeight, R.attr.garena_cropimage_ratioWidth, R.attr.garena_cropimage_src,
            R.attr.garena_cropimage_topLeftY};
    public static final DeviceLaunchTracker INSTANCE = new DeviceLaunchTracker();
    public static final int[] robotoTextViewAttrs = {R.attr.robotoTypeface};

    /** Counts the regular files directly inside the given directory. */
    public static int countFiles(String path) {
        // TextUtils.isEmpty treats null and "" alike, so both return 0 without touching the file
        // system.
        boolean empty = TextUtils.isEmpty(path);
        int index = 0;
        if (empty) {
            return 0;
        }
        File[] files = new File(path).listFiles();
        // listFiles returns null when the path is not a directory or cannot be read, and that case
        // also counts as 0.
        if (files == null) {
            return 0;
        }
        int count = 0;
        for (; index < files.length; index++) {
            // Subdirectories are skipped, and their contents are not counted.
            if (files[index].isFile()) {
                count++;
            }
        }
        return count;
    }

    @Override
    public final void onFailure(Exception exc) {
        MobileVisionBase.e.e("MobileVisionBase", "Error preloading model resource", exc);
    }

    @Override
    public final void execute(int timestamp) {
        PreferencesStore store = DataPointGate.dataStore;
        // The int is widened because the preference is stored as a long.
        long storedTimestamp = timestamp;
        // Locking on the store serializes this edit with any other code that synchronizes on the
        // same object.
        synchronized (store) {
            // apply() queues the write, so the value may not be on disk yet when execute returns.
            store.preferences.edit().putLong("last_device_info_HF_launch_ts", storedTimestamp).apply();
        }
    }
}
