/*
 * Holds the process-wide voice queue and plays it one task at a time. Producers offer tasks to
 * taskQueue and call processNextTask, and the isVoicePlaying flag lets only one caller take a
 * task. Completion listeners clear the flag and call processNextTask again, so tasks are taken in
 * the order they were offered. A silent ringer drops all pending work and frees both players.
 */
package com.dalveren.app.moneyvoice;

import text.LogHelper;

import android.app.Application;
import android.media.AudioManager;

import com.appsflyer.internal.i;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.moneyvoice.audio.AudioFilePlayer;
import com.dalveren.app.moneyvoice.backup.BackupVoicePlayer;
import com.dalveren.app.util.MainHandlerHolder;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jetbrains.annotations.NotNull;

public final class ReceiveMoneyQueueManager {
    @NotNull
    public static final ReceiveMoneyQueueManager INSTANCE = new ReceiveMoneyQueueManager();

    @NotNull
    public static Application app = ShopeeApplication.instance;
    @NotNull
    public static final ConcurrentLinkedQueue<MoneyVoiceTask> taskQueue = new ConcurrentLinkedQueue<MoneyVoiceTask>();
    /**
     * True from the moment a caller claims a task until a completion listener resets it.
     */
    @NotNull
    public static final AtomicBoolean isVoicePlaying = new AtomicBoolean(false);

    public static AudioFilePlayer audioPlayer;
    public static BackupVoicePlayer backupPlayer;

    /**
     * Download time in ms of the most recent audio file. DurationTracker writes it and the
     * download trackers read it.
     */
    public static long lastDuration;

    public static void processNextTask() {
        StringBuilder sb = new StringBuilder();
        sb.append("processNextTask: queue size=");
        ConcurrentLinkedQueue<MoneyVoiceTask> moneyVoiceTaskConcurrentLinkedQueue = taskQueue;
        sb.append(moneyVoiceTaskConcurrentLinkedQueue.size());
        LogHelper.logInfo("ReceiveMoneyQueueManager", sb.toString());

        // If the audio service is unavailable, the silent check is skipped and the queue runs
        // normally.
        Object systemService = app.getSystemService("audio");
        if (systemService != null && ((AudioManager) systemService).getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            LogHelper.logInfo("ReceiveMoneyQueueManager", "System in silent mode, clearing all tasks");
            // Silent mode clears pending tasks and releases the players, then resets the flag so
            // playback can resume later.
            moneyVoiceTaskConcurrentLinkedQueue.clear();
            AudioFilePlayer audioFilePlayer = audioPlayer;
            if (audioFilePlayer != null) {
                audioFilePlayer.releasePlayer();
            }
            audioPlayer = null;
            BackupVoicePlayer backupVoicePlayer = backupPlayer;
            if (backupVoicePlayer != null) {
                backupVoicePlayer.release();
            }
            backupPlayer = null;
            isVoicePlaying.set(false);
            return;
        } else if (!moneyVoiceTaskConcurrentLinkedQueue.isEmpty()) {
            AtomicBoolean atomicBoolean = isVoicePlaying;
            // Only the caller that flips the flag from false to true goes on. Other callers return
            // and leave the tasks queued for the next call.
            if (atomicBoolean.compareAndSet(false, true)) {
                LogHelper.logInfo("ReceiveMoneyQueueManager", "compareAndSet isVoicePlaying = true");
                MoneyVoiceTask moneyVoiceTask = moneyVoiceTaskConcurrentLinkedQueue.poll();
                if (moneyVoiceTask != null) {
                    MainHandlerHolder.getMainHandler().post(new i(moneyVoiceTask,  4));
                } else {
                    // Another caller may have drained the queue between isEmpty and poll. The flag
                    // is released here so it does not stay set with nothing playing.
                    atomicBoolean.set(false);
                    LogHelper.logInfo("ReceiveMoneyQueueManager", "processNextTask isVoicePlaying = false");
                }
            }
        }
    }
}
