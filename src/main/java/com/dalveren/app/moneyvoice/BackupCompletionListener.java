/*
 * Runs when the backup voice finishes: it clears the shared playing flag and then asks the queue
 * for the next task, so processNextTask's compareAndSet can claim it.
 */
package com.dalveren.app.moneyvoice;

import text.LogHelper;

import com.dalveren.app.moneyvoice.backup.BackupVoicePlayer;

public final class BackupCompletionListener implements BackupVoicePlayer.OnPlaybackEndListener {
    @Override // com.dalveren.app.moneyvoice.backup.BackupVoicePlayer.OnPlaybackEndListener
    public final void onPlaybackEnd() {
        LogHelper.logInfo("ReceiveMoneyQueueManager", "playBackupVoice completed");
        ReceiveMoneyQueueManager.isVoicePlaying.set(false);
        ReceiveMoneyQueueManager.processNextTask();
    }
}
