/*
 * Runnable that asks DynamicSDKUtil to download the dynamic plugin for the MMC stream provider;
 * PlayerTypeConfig submits it to a thread pool when the live player classes load but their native
 * library is not loaded.
 */
package com.dalveren.sz.mmsplayer;

import android.os.Looper;

import com.dalveren.liveplayersdk.DynamicSDKUtil;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.player.api.StreamProvider;

public final class DfPluginDownloadTask implements Runnable {
    @Override
    public final void run() {
        // The flag is read once so that the begin and end trace calls stay paired, and only runs
        // on the main thread are traced.
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "com/dalveren/sz/mmsplayer/MMSApolloSetting$1", "runnable");
        }
        try {
            DynamicSDKUtil.triggerDfPluginDownload(StreamProvider.MMC);
        } catch (Throwable throwable) {
            MmsLogger.logWithTag("MMSApolloSetting", "executeDownloadSo error by multi thread");
        }
        if (isMainThread) {
            Tracer.end("run", "com/dalveren/sz/mmsplayer/MMSApolloSetting$1", "runnable");
        }
    }
}
