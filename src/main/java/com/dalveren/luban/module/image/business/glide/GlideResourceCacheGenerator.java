/*
 * Times Glide's resource cache lookup per http url. resourceCacheStartNextStart opens the disk
 * stage, and both the data-ready and the load-failed hooks close it, in the same way as the data
 * cache hooks. Models that yield no url are skipped, and errors are logged and swallowed.
 */
package com.dalveren.luban.module.image.business.glide;

import androidx.annotation.Keep;

import com.dalveren.luban.base.logger.LLog;

public class GlideResourceCacheGenerator {

    private static final String TAG = "GlideResourceCacheGener";

    @Keep
    public static void resourceCacheOnDataReadyStart(final Object model) {
        LLog.INSTANCE.verbose(TAG, "resourceCacheOnDataReadyStart, model: " + model);
        try {
            final String url = GlideUrlUtils.extractHttpUrl(model);
            if (url == null) {
                LLog.INSTANCE.print(TAG, "resourceCacheStartNextStart, not valid url");
                return;
            }
            GlideApmImageEventListener.INSTANCE.diskLoadEnd(url);
        } catch (Throwable e) {
            LLog.INSTANCE.print(TAG, "err: " + e);
        }
    }

    @Keep
    public static void resourceCacheOnLoadFailedStart(final Object model, final Exception e) {
        LLog.INSTANCE.verbose(TAG, "resourceCacheOnLoadFailedStart, model: " + model + "e: " + e);
        try {
            final String url = GlideUrlUtils.extractHttpUrl(model);
            if (url == null) {
                LLog.INSTANCE.print(TAG, "resourceCacheStartNextStart, not valid url");
                return;
            }
            GlideApmImageEventListener.INSTANCE.diskLoadEnd(url);
        } catch (Throwable ee) {
            LLog.INSTANCE.print(TAG, "err: " + ee);
        }
    }

    @Keep
    public static void resourceCacheStartNextStart(final Object model) {
        LLog.INSTANCE.verbose(TAG, "resourceCacheStartNextStart, model: " + model);
        try {
            final String url = GlideUrlUtils.extractHttpUrl(model);
            if (url == null) {
                LLog.INSTANCE.print(TAG, "resourceCacheStartNextStart, not valid url");
                return;
            }
            GlideApmImageEventListener.INSTANCE.diskLoadStart(url);
        } catch (Throwable e) {
            LLog.INSTANCE.print(TAG, "err: " + e);
        }
    }

}
