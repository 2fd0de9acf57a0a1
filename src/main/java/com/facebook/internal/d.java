package com.facebook.internal;

import android.util.Log;

import com.dalveren.abt.AbtManager;
import com.dalveren.app.ui.auth2.spp.tocsdk.LoginResponseHolder;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

/**
 * The app's switch runnable that the shrinker placed in this package: the second argument picks
 * the task, the first is its target. Kind 5 is run on the ABT executor after the first frame and
 * fetches the experiments. Kind 7 hands a changed-phone login result to its holder on a worker
 * thread. Kind 13 is posted when a play in the startup state (20) starts playing: it reports the
 * play begin stream event.
 */
public final class d implements Runnable {
    private final Object target;
    private final int kind;

    public d(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 5:
                ((AbtManager) target).fetchExperiments();
                return;
            case 7:
                ((LoginResponseHolder) target).notifySuccess();
                return;
            case 13: {
                PlayerReporterState state = (PlayerReporterState) target;
                // guess: the event name; the poster moves the state from startup (20) to playing (30).
                state.dispatcher.reportStreamEvent(
                        state.playerType,
                        "PLAY_EVT_PLAY_BEGIN",
                        state.urlResult,
                        0,
                        0,
                        null,
                        state.isHitLocalCache(),
                        state.playIndex,
                        state.buildPlayInfo(),
                        null,
                        state.locateInfo);
                MmsLogger.logWithTag(state.tag, "#reportVideoEvent PLAY_EVT_PLAY_BEGIN");
                return;
            }
            default:
                Log.i("internal.d", "kind " + kind + " ran");
        }
    }
}
