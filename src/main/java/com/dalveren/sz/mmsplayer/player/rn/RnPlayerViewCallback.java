package com.dalveren.sz.mmsplayer.player.rn;

import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.player.rn.event.RecycleEvent;

/**
 * Told when the player pool recycles this RN player's media player: JS hears onRecycle on the
 * player's view. Without an event dispatcher nothing is sent.
 */
public final class RnPlayerViewCallback implements StringCallback {
    public final RnMmsPlayer rnPlayer;

    public RnPlayerViewCallback(RnMmsPlayer rnPlayer) {
        this.rnPlayer = rnPlayer;
    }

    @Override
    public void onResult(String evid) {
        if (rnPlayer.eventDispatcher != null) {
            rnPlayer.eventDispatcher.dispatchEvent(new RecycleEvent(rnPlayer.reactTag));
        }
    }
}
