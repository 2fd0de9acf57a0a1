/*
 * Result callback that, once SoftCallbackRegistry reports for a key, removes that key's
 * registration; VideoCacheUtils.prefetchVideo registers it for URLs that have a cached PlayerInfo.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer.prefetch;

import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.player.common.PlayerInfo;

final class CacheReleaseCallback implements SoftCallbackRegistry.ResultCallback {
    private final PlayerInfo session;

    CacheReleaseCallback(PlayerInfo playerInfo) {
        this.session = playerInfo;
    }

    @Override // com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry.ResultCallback
    public final void onResult(String str, String str2) {
        // Throws NullPointerException if built with a null session.
        this.session.getClass();
        SoftCallbackRegistry.unregister(str, false);
    }
}
