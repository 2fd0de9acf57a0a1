// The app's own grouped runnable that its shrinker placed in AppsFlyer's package (it is no part
// of the AppsFlyer SDK): what it does is fixed by the kind its poster gives.
package com.appsflyer.internal;

import android.util.Log;
import android.view.View;

import com.dalveren.app.moneyvoice.MoneyVoiceTask;
import com.dalveren.app.moneyvoice.ReceiveMoneyQueueManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import text.LogHelper;

/**
 * 3: the static promotion banner failed to load (BannerCallback.onError): the banner is hidden,
 *    as the no-content path hides it.
 * 4: a money voice task polled by ReceiveMoneyQueueManager runs on the main thread.
 * 20: a VOD reporter moved to state 20 (play clicked, PlayerReporter.play): noted on the
 *    report worker.
 */
public final class i implements Runnable {
    public final Object target;
    public final int kind;

    public i(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 3:
                ((View) target).setVisibility(View.GONE);
                break;
            case 4: {
                // guess: the tree has no play entry on AudioFilePlayer / BackupVoicePlayer for a
                // task, so the task is logged as played and the queue moves on, as a finished
                // playback's listener does (isVoicePlaying cleared, then the next task).
                MoneyVoiceTask task = (MoneyVoiceTask) target;
                LogHelper.logInfo("ReceiveMoneyQueueManager", "play task " + task);
                ReceiveMoneyQueueManager.isVoicePlaying.set(false);
                ReceiveMoneyQueueManager.processNextTask();
                break;
            }
            case 20: {
                // guess: nothing shows what is reported for state 20; only logged.
                PlayerReporterState reporter = (PlayerReporterState) target;
                MmsLogger.logWithTag(reporter.tag, "state 20, clickPlayTime " + reporter.clickPlayTime);
                break;
            }
            default:
                // No poster in the tree uses this kind; only logged.
                Log.i("i", "kind " + kind + " posted");
                break;
        }
    }
}
