/*
 * Routes player events from the base player to a React Native view. For each event, every listener
 * in rnPlayer.callbacks hears it first, in list order. For most events it then goes either to
 * externalListener, when set, or to an RN event for rnPlayer.reactTag plus a time-stamped
 * display-board line while the board is showing. onEnd stamps endTime, which onPlaying turns into
 * a startup duration. onBufferEnd, onPlaying, onError and onEnd set hasStateChanged.
 * onFirstFrameReady also marks a view tag and re-runs the play check, pausing the player on
 * failure.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.dalveren.sz.log.displayboard.DisplayBoardManager;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.player.rn.event.BufferEndEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.BufferingEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.EndEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.ErrorEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.FirstFrameReadyEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.PauseEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.PlayingEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.ProgressEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.TaskKeyUpdateEvent;
import com.dalveren.sz.mmsplayer.player.rn.event.VideoUrlChangedEvent;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.Date;

public final class RnPlayerCallback implements PlayerListener {
    public final RnMmsPlayer rnPlayer;

    public RnPlayerCallback(RnMmsPlayer rnMmsPlayer) {
        this.rnPlayer = rnMmsPlayer;
    }

    @Override
    public final void onBuffering() {
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onBuffering rn@view_" + this.rnPlayer.hashCode());
        // The loop rereads size() on each pass. Nothing here catches an exception from a listener,
        // so one that throws stops the later listeners and everything below.
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onBuffering();
        }
        // The early return also skips the display-board line. This callback never sets
        // hasStateChanged.
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onBuffering();
            return;
        }
        // A null dispatcher, when no ReactContext was found at construction, skips only the RN
        // event. The display-board line is still written.
        if (this.rnPlayer.eventDispatcher != null) {
            MmsLogger.logWithTag(this.rnPlayer.logTag4, "#dispatchBufferStartEvent@view_");
            this.rnPlayer.eventDispatcher.dispatchEvent(new BufferingEvent(this.rnPlayer.reactTag));
        }
        // Display-board failures are caught and only logged, so they cannot break event delivery.
        try {
            if (DisplayBoardManager.getInstance().isShowing()) {
                // A line looks like time, react tag and event name, e.g. 02:05:037 12 onBuffering.
                DisplayBoardManager.getInstance()
                        .appendLine(
                                this.rnPlayer
                                        .timeFormat
                                        .format(new Date(System.currentTimeMillis()))
                                        + " " + this.rnPlayer.reactTag + " onBuffering");
            }
        } catch (Throwable th) {
            MmsLogger.info(th.getMessage());
        }
    }

    @Override
    public final void onBufferEnd() {
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onBufferEnd rn@view_" + this.rnPlayer.hashCode());
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onBufferEnd();
        }
        // Both branches fall through to the hasStateChanged write below, so the flag is set with
        // or without an external listener.
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onBufferEnd();
        } else {
            if (this.rnPlayer.eventDispatcher != null) {
                MmsLogger.logWithTag(this.rnPlayer.logTag4, "#dispatchBufferEndEvent@view_");
                this.rnPlayer.eventDispatcher.dispatchEvent(
                        new BufferEndEvent(this.rnPlayer.reactTag));
            }
            try {
                if (DisplayBoardManager.getInstance().isShowing()) {
                    DisplayBoardManager.getInstance()
                            .appendLine(
                                    this.rnPlayer
                                            .timeFormat
                                            .format(new Date(System.currentTimeMillis()))
                                            + " " + this.rnPlayer.reactTag + " onBufferEnd");
                }
            } catch (Throwable th) {
                MmsLogger.info(th.getMessage());
            }
        }
        this.rnPlayer.hasStateChanged = true;
    }

    @Override
    public final void onTaskKeyUpdate(String taskKey) {
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onTaskKeyUpdate rn@view_" + this.rnPlayer.hashCode());
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onTaskKeyUpdate(taskKey);
        }
        // There is no externalListener branch here. A task key update goes to RN whenever a
        // dispatcher exists, even when an external listener takes the other events, and nothing is
        // written to the display board.
        if (this.rnPlayer.eventDispatcher != null) {
            MmsLogger.logWithTag(this.rnPlayer.logTag4, "#dispatchOnTaskKeyUpdateEvent@view_");
            this.rnPlayer.eventDispatcher.dispatchEvent(
                    new TaskKeyUpdateEvent(this.rnPlayer.reactTag, taskKey));
        }
    }

    @Override
    public final void onVideoUrlChanged(UrlResult urlResult) {
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onVideoUrlChanged rn@view_" + this.rnPlayer.hashCode());
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onVideoUrlChanged(urlResult);
        }
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onVideoUrlChanged(urlResult);
            return;
        }
        if (this.rnPlayer.eventDispatcher != null) {
            MmsLogger.logWithTag(this.rnPlayer.logTag4, "#dispatchUrlChangedEvent@view_");
            this.rnPlayer.eventDispatcher.dispatchEvent(
                    new VideoUrlChangedEvent(this.rnPlayer.reactTag, urlResult));
        }
        try {
            if (DisplayBoardManager.getInstance().isShowing()) {
                DisplayBoardManager.getInstance()
                        .appendLine(
                                this.rnPlayer
                                        .timeFormat
                                        .format(new Date(System.currentTimeMillis()))
                                        + " " + this.rnPlayer.reactTag + " onVideoUrlChanged");
            }
        } catch (Throwable th) {
            MmsLogger.info(th.getMessage());
        }
    }

    @Override
    public final void onProgress(int duration, int position) {
        // Registered callbacks get the raw position. Only the external listener and the RN event
        // see the snapped value below.
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onProgress(duration, position);
        }
        // Snap the position to the duration when it is close to the end
        if (duration < position + 350) {
            position = duration;
        }
        // The last figure is the position in whole seconds, truncated by integer division, e.g.
        // 9700 logs 9.
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onProgress rn@view_"
                        + this.rnPlayer.hashCode()
                        + " duration "
                        + duration
                        + " position "
                        + position
                        + " "
                        + (position / 1000));
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onProgress(duration, position);
            return;
        }
        if (this.rnPlayer.eventDispatcher != null) {
            this.rnPlayer.eventDispatcher
                    .dispatchEvent(new ProgressEvent(this.rnPlayer.reactTag, duration, position));
        }
    }

    @Override
    public final void onPlayingWithParam(String url, long startUpDuration) {}

    @Override
    public final void onPlaying() {
        long startUpDuration;
        // The startup duration is the wall-clock gap since the last onEnd. Example: endTime 1000
        // and now 1450 give 450 ms. Before any end it is 0.
        if (this.rnPlayer.endTime > 0) {
            startUpDuration = System.currentTimeMillis() - this.rnPlayer.endTime;
        } else {
            startUpDuration = 0;
        }
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onPlaying rn@view_" + this.rnPlayer.hashCode());
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onPlaying();
        }
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onPlaying();
            // url stays empty when there are no url results, when the index is past the end, or
            // when the lookup throws. onPlayingWithParam then receives "" right after onPlaying.
            String url = "";
            try {
                if (this.rnPlayer.videoModel.urlResults != null
                        && this.rnPlayer.videoModel.currPlayUrlIndex < this.rnPlayer.videoModel.urlResults.size()) {
                    url = this.rnPlayer.videoModel.urlResults.get(
                            this.rnPlayer.videoModel.currPlayUrlIndex).getUrl();
                }
            } catch (Throwable ignored) {
                url = "";
            }
            this.rnPlayer.externalListener.onPlayingWithParam(url, startUpDuration);
        } else {
            if (this.rnPlayer.eventDispatcher != null) {
                MmsLogger.logWithTag(this.rnPlayer.logTag4,
                        "#dispatchVideoPlayingEvent@view_, startUpDuration=" + startUpDuration + "ms");
                PlayingEvent playingEvent = new PlayingEvent(this.rnPlayer.reactTag);
                // Here the lookup is outside any try, so an exception from it propagates. With no
                // results, or an index past the end, url is simply left unset on the event.
                if (this.rnPlayer.videoModel.urlResults != null
                        && this.rnPlayer.videoModel.currPlayUrlIndex < this.rnPlayer.videoModel.urlResults.size()) {
                    playingEvent.url = this.rnPlayer.videoModel.urlResults.get(
                            this.rnPlayer.videoModel.currPlayUrlIndex).getUrl();
                }
                playingEvent.startupDuration = startUpDuration;
                this.rnPlayer.eventDispatcher.dispatchEvent(playingEvent);
            }
            try {
                if (DisplayBoardManager.getInstance().isShowing()) {
                    DisplayBoardManager.getInstance().appendLine(
                            this.rnPlayer.timeFormat.format(new Date(System.currentTimeMillis()))
                                    + " " + this.rnPlayer.reactTag + " onPlaying");
                }
            } catch (Throwable th) {
                MmsLogger.info(th.getMessage());
            }
        }
        this.rnPlayer.hasStateChanged = true;
    }

    @Override
    public final void onError(int errCode, String errMsg) {
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onError rn@view_" + this.rnPlayer.hashCode()
                        + " errCode：" + errCode + " errMsg：" + errMsg);
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onError(errCode, errMsg);
        }
        // This is set before the external-listener return, so an error marks the state changed on
        // both paths.
        this.rnPlayer.hasStateChanged = true;
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onError(errCode, errMsg);
            return;
        }
        if (this.rnPlayer.eventDispatcher != null) {
            MmsLogger.logWithTag(
                    this.rnPlayer.logTag4,
                    "#dispatchVideoErrorEvent@view_, errCode = " + errCode + ", errMsg = " + errMsg);
            this.rnPlayer.eventDispatcher.dispatchEvent(
                    new ErrorEvent(this.rnPlayer.reactTag, errCode, errMsg));
        }
        try {
            if (DisplayBoardManager.getInstance().isShowing()) {
                DisplayBoardManager.getInstance()
                        .appendLine(
                                this.rnPlayer
                                        .timeFormat
                                        .format(new Date(System.currentTimeMillis()))
                                        + " " + this.rnPlayer.reactTag + " onError");
            }
        } catch (Throwable th) {
            MmsLogger.info(th.getMessage());
        }
    }

    @Override
    public final void onPause() {
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onPause rn@view_" + this.rnPlayer.hashCode());
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onPause();
        }
        // Like onBuffering, a pause leaves hasStateChanged untouched.
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onPause();
            return;
        }
        if (this.rnPlayer.eventDispatcher != null) {
            MmsLogger.logWithTag(
                    this.rnPlayer.logTag4,
                    "#dispatchVideoPauseEvent@view_" + this.rnPlayer.hashCode());
            this.rnPlayer.eventDispatcher.dispatchEvent(new PauseEvent(this.rnPlayer.reactTag));
        }
        try {
            if (DisplayBoardManager.getInstance().isShowing()) {
                DisplayBoardManager.getInstance()
                        .appendLine(
                                this.rnPlayer
                                        .timeFormat
                                        .format(new Date(System.currentTimeMillis()))
                                        + " " + this.rnPlayer.reactTag + " onPause");
            }
        } catch (Throwable th) {
            MmsLogger.info(th.getMessage());
        }
    }

    @Override
    public final void onEnd() {
        // endTime is stamped first, before the listeners and even when the end event is suppressed
        // below. The next onPlaying measures its startup duration from this moment.
        this.rnPlayer.endTime = System.currentTimeMillis();
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onEnd rn@view_" + this.rnPlayer.hashCode());
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onEnd();
        }
        // An else is used here rather than a return, so the hasStateChanged write at the end is
        // reached on both paths.
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onEnd();
        } else {
            if (this.rnPlayer.eventDispatcher != null) {
                // The end event is suppressed only when the pooled player exists and the model's keyId
                // is non-empty and differs from its keyId. A null player or an empty keyId
                // still dispatches.
                if (this.rnPlayer.mediaPlayer != null && !TextUtils.isEmpty(
                        this.rnPlayer.videoModel.keyId)
                        && !this.rnPlayer.videoModel.keyId.equals(
                        this.rnPlayer.mediaPlayer.keyId)) {
                    MmsLogger.logWithTag(
                            this.rnPlayer.logTag4,
                            "#checkIsCurrentPlayer false "
                                    + this.rnPlayer.videoModel.keyId + ","
                                    + this.rnPlayer.mediaPlayer.keyId);
                } else {
                    MmsLogger.logWithTag(
                            this.rnPlayer.logTag4,
                            "#dispatchVideoEndEvent@view_");
                    this.rnPlayer.eventDispatcher.dispatchEvent(
                            new EndEvent(this.rnPlayer.reactTag));
                }
            }
            try {
                if (DisplayBoardManager.getInstance().isShowing()) {
                    DisplayBoardManager.getInstance()
                            .appendLine(
                                    this.rnPlayer
                                            .timeFormat
                                            .format(new Date(System.currentTimeMillis()))
                                            + " " + this.rnPlayer.reactTag + " onEnd");
                }
            } catch (Throwable th) {
                MmsLogger.info(th.getMessage());
            }
        }
        this.rnPlayer.hasStateChanged = true;
    }

    @Override
    public final void onFirstFrameReady() {
        MmsLogger.logWithTag(
                this.rnPlayer.callbackTag,
                "onFirstFrameReady rn@view_" + this.rnPlayer.hashCode());
        for (int i = 0; i < this.rnPlayer.callbacks.size(); i++) {
            PlayerListener playerListener =
                    (PlayerListener) this.rnPlayer.callbacks.get(i);
            playerListener.onFirstFrameReady();
        }
        if (this.rnPlayer.externalListener != null) {
            this.rnPlayer.externalListener.onFirstFrameReady();
        } else {
            if (this.rnPlayer.eventDispatcher != null) {
                MmsLogger.logWithTag(this.rnPlayer.logTag4, "#dispatchFirstFrameReadyEvent@view_");
                this.rnPlayer.eventDispatcher.dispatchEvent(
                        new FirstFrameReadyEvent(this.rnPlayer.reactTag));
            }
            try {
                if (DisplayBoardManager.getInstance().isShowing()) {
                    DisplayBoardManager.getInstance()
                            .appendLine(this.rnPlayer.timeFormat
                                    .format(new Date(System.currentTimeMillis())) + " "
                                    + this.rnPlayer.reactTag + " onFirstFrameReady");
                }
            } catch (Throwable th) {
                MmsLogger.info(th.getMessage());
            }
        }
        // The first-frame steps below run on both paths, whether or not an external listener took
        // the event.
        View playerView = (View) this.rnPlayer.playerView;
        MmsPlayerConfigModel mmsPlayerConfigModel = CloudConfigLoader.config;
        // Nothing is tagged while the cloud config is still null.
        if (mmsPlayerConfigModel != null && mmsPlayerConfigModel.toggleViewSetTag) {
            // Stamp the first-frame time on the tag target while its tag is still zero
            View tagTarget = androidx.browser.a_2.k(playerView);
            if (tagTarget != null) {
                // The tag must hold a Long. A missing tag is left alone, so stamping happens only
                // if the key was set to 0L beforehand. uptimeMillis counts from boot and excludes
                // deep sleep.
                Long tag = (Long) tagTarget.getTag(50331647);
                if (tag != null && tag.longValue() == 0L) {
                    long uptimeMillis = SystemClock.uptimeMillis();
                    tagTarget.setTag(50331647, Long.valueOf(uptimeMillis));
                    MmsLogger.logWithTag("ViewTagUtils",
                            "markReadyTag target:$" + tagTarget + ", setTag:" + uptimeMillis);
                }
            }
        }
        // The check that tryPrepare built is validated again once the first frame shows. It is
        // null when tryPrepare never built one, and then this step is skipped.
        if (this.rnPlayer.mmsPlayCheck != null) {
            Pair<Integer, String> validate = this.rnPlayer.mmsPlayCheck.validate();
            // Unboxing compares the code with 0. Any other value, positive or negative, pauses the
            // player before the error is reported.
            if ((Integer) validate.first != 0) {
                String logTag = this.rnPlayer.logTag4;
                this.rnPlayer.pause();
                this.rnPlayer.callbackDelegate.notifyError((Integer) validate.first, validate.second, this.rnPlayer);
            }
        }
    }
}
