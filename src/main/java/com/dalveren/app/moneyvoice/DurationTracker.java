/*
 * Saves each reported download time into the shared lastDuration, which the download success and
 * error trackers send as their metric value.
 */
package com.dalveren.app.moneyvoice;

import com.dalveren.app.moneyvoice.audio.AudioFilePlayer;

public final class DurationTracker implements AudioFilePlayer.OnDurationListener {
    @Override // com.dalveren.app.moneyvoice.audio.AudioFilePlayer.OnDurationListener
    public final void onDownloaded(long j) {
        ReceiveMoneyQueueManager.lastDuration = j;
    }
}
