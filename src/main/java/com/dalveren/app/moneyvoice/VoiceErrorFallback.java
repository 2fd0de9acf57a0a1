/*
 * Error fallback for an audio file task. Whatever error code arrives, it queues an amount task
 * built from the stored text and runs the queue.
 */
package com.dalveren.app.moneyvoice;

import com.dalveren.app.moneyvoice.audio.AudioFilePlayer;

import org.jetbrains.annotations.NotNull;

public final class VoiceErrorFallback implements AudioFilePlayer.OnErrorListener {
    public final ReceiveMoneyHandler handler;
    public final String text;

    public VoiceErrorFallback(ReceiveMoneyHandler handler, String text) {
        this.handler = handler;
        this.text = text;
    }

    @Override
    public final void onError(@NotNull String errorCode) {
        ReceiveMoneyQueueManager.taskQueue.offer(new MoneyVoiceTask.MoneyTask(this.text));
        ReceiveMoneyQueueManager.processNextTask();
    }
}
