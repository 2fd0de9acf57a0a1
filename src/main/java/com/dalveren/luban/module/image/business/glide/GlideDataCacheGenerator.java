/*
 * Hooks around Glide's data cache lookup that time the disk stage for a url.
 * dataCacheStartNextStart opens the stage, and both the data-ready and the load-failed hooks close
 * it, so a hit and a failure end the same interval. Each hook first reduces the model to an http
 * url through GlideUrlUtils and drops anything else. Errors are logged and swallowed.
 */
package com.dalveren.luban.module.image.business.glide;

import androidx.annotation.Keep;

import com.dalveren.luban.base.logger.LLog;

@Keep
public class GlideDataCacheGenerator {

    private static final String TAG = "GlideDataCacheGenerator";

    @Keep
    public static void dataCacheOnDataReadyStart(final Object model) {
        LLog.INSTANCE.verbose(TAG, "dataCacheOnDataReadyStart, model: " + model);
        try {
            final String url = GlideUrlUtils.extractHttpUrl(model);
            if (url == null) {
                LLog.INSTANCE.print(TAG, "dataCacheOnDataReadyStart, not valid url");
                return;
            }
            GlideApmImageEventListener.INSTANCE.diskLoadEnd(url);
        } catch (Throwable e) {
            LLog.INSTANCE.print(TAG, "err: " + e);
        }
    }

    @Keep
    public static void dataCacheOnLoadFailedStart(final Object model,
            final Exception e) {
        LLog.INSTANCE.verbose(TAG, "dataCacheOnLoadFailedStart, model: " + model);
        try {
            final String url = GlideUrlUtils.extractHttpUrl(model);
            if (url == null) {
                LLog.INSTANCE.print(TAG, "dataCacheOnLoadFailedStart, not valid url");
                return;
            }
            GlideApmImageEventListener.INSTANCE.diskLoadEnd(url);
        } catch (Throwable ee) {
            LLog.INSTANCE.print(TAG, "err: " + ee);
        }
    }

    @Keep
    public static void dataCacheStartNextStart(final Object model) {
        LLog.INSTANCE.verbose(TAG, "dataCacheStartNextStart, model: " + model);
        try {
            final String url = GlideUrlUtils.extractHttpUrl(model);
            if (url == null) {
                LLog.INSTANCE.print(TAG, "dataCacheStartNextStart, not valid url");
                return;
            }
            GlideApmImageEventListener.INSTANCE.diskLoadStart(url);
        } catch (Throwable e) {
            LLog.INSTANCE.print(TAG, "err: " + e);
        }
    }


}
