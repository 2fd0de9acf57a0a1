/*
 * Reports Glide source-fetch events to GlideApmImageEventListener. Each static hook turns the
 * loaded model into an http(s) URL through GlideUrlUtils.extractHttpUrl, and when one is found it
 * marks a download start or end for that URL. Models that yield no URL are skipped without any
 * report. Every hook catches Throwable and only logs it, so a monitoring failure never reaches the
 * caller.
 */
package com.dalveren.luban.module.image.business.glide;

import androidx.annotation.Keep;

import com.dalveren.luban.base.logger.LLog;

public class GlideSourceGenerator {

    @Keep
    public static void sourceStartNextStart(Object model) {
        LLog.verbose("GlideSourceGenerator", "sourceStartNextStart, model: " + model);
        try {
            String glideUrl = GlideUrlUtils.extractHttpUrl(model);
            if (glideUrl != null) {
                GlideApmImageEventListener.INSTANCE.downloadStart(glideUrl);
            }
        } catch (Throwable t) {
            LLog.print("GlideSourceGenerator", "err: " + t);
        }
    }

    @Keep
    public static void sourceOnDataReadyStart(Object model) {
        LLog.verbose("GlideSourceGenerator", "sourceOnDataReadyStart, model: " + model);
        try {
            String glideUrl = GlideUrlUtils.extractHttpUrl(model);
            if (glideUrl != null) {
                // On the success path the flag is false and no exception is passed.
                GlideApmImageEventListener.INSTANCE.downloadEnd(glideUrl, false, null);
            }
        } catch (Throwable t) {
            LLog.print("GlideSourceGenerator", "err: " + t);
        }
    }

    @Keep
    public static void sourceOnLoadFailedStart(Object model, Exception e) {
        LLog.verbose("GlideSourceGenerator", "sourceOnLoadFailedStart, model: " + model);
        try {
            String glideUrl = GlideUrlUtils.extractHttpUrl(model);
            if (glideUrl != null) {
                // This is the same downloadEnd call as on the success path, but it passes true and
                // the load exception so the listener can tell the two outcomes apart.
                GlideApmImageEventListener.INSTANCE.downloadEnd(glideUrl, true, e);
            }
        } catch (Throwable t) {
            LLog.print("GlideSourceGenerator", "err: " + t);
        }
    }


    public GlideSourceGenerator() {
    }

}
