/*
 * Receives the transport that SoftCallbackRegistry resolves for a play URL and writes it into the
 * reporter's common data. PlayerReporter.onGetPlayUrl registers one of these per URL. onResult
 * unregisters it after the first result and caches the transport per URL in PrefetchSceneHelper,
 * next to the protocol cached there.
 */
package com.dalveren.sz.mmsplayer.player.common;

import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData;
import com.dalveren.sz.mmsplayer.strategy.util.PrefetchSceneHelper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class TransportCallback implements SoftCallbackRegistry.ResultCallback {
    public final PlayerReporter reporter;

    public TransportCallback(PlayerReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onResult(String url, String transport) {
        PlayerReporterData reporterData = this.reporter.reporterData;
        reporterData.commonData.transport = transport;
        MmsLogger.logWithTag(reporterData.logTag, "#onGetTransport " + transport + ", url:" + reporterData.commonData.url);
        // Uses the same false flag that onGetPlayUrl registers with, so the entry for this URL is
        // the one removed.
        SoftCallbackRegistry.unregister(url, false);
        PrefetchSceneHelper.putCachedValue(url, "transport", transport);
    }
}
