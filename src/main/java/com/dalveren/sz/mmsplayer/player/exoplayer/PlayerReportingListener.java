/*
 * Turns ExoPlayer callbacks for one player into reporting, business-state updates and recovery on
 * the PlayerReporter reached through the stored listener. onPlayerError builds a PlaybackException
 * with two code and message pairs. It then moves to the next URL in the video model, or rebuilds
 * the player once for renderer and unexpected errors, or marks playback failed and notifies the
 * error callback, and finally reports a fatal load event under the delegate's task id.
 * onPlayerStateChanged maps ExoPlayer's playback state to a business state and drives end, ready
 * and buffering reporting. It also records playWhenReady, which the rebuild path in onPlayerError
 * reads. onIsPlayingChanged times the first start and adds up the time spent playing between its
 * true and false calls.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.camera.camera2.internal.c0;
import androidx.camera.camera2.internal.p;
import androidx.camera.core.l2;
import androidx.constraintlayout.widget.i;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.dalveren.sz.downloadmanager.DownloadManager2;
import com.dalveren.sz.loadtask.state.LoadEvent;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.performance.PerformanceListener;
import com.dalveren.sz.mmsplayer.performance.PerformanceListenerHub;
import com.dalveren.sz.mmsplayer.player.MmsPlayer;
import com.dalveren.sz.mmsplayer.player.common.CallbackDelegate;
import com.dalveren.sz.mmsplayer.player.common.MediaSourceLoader;
import com.dalveren.sz.mmsplayer.player.common.PlaybackException;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl;
import com.dalveren.sz.mmsplayer.player.common.PlayerReporter;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerStateTransitions;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.exception.ErrorInfo;
import com.dalveren.sz.mmsplayer.player.playerview.exception.NetworkErrorMapper;
import com.dalveren.sz.mmsplayer.player.playerview.exception.PlayerErrorCode;
import com.dalveren.sz.mmsplayer.player.playerview.exception.PlayerErrorMapper;
import com.dalveren.sz.mmsplayer.player.playerview.exception.RendererErrorMapper;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlaybackState;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.ReportWorker;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.data.PlaybackInfo;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.MemoryMonitor;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.utils.CpuMonitor;
import com.dalveren.sz.mmsplayer.util.TimeUtil2;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * ExoPlayer listener for one player. Only the error, isPlaying and player-state
 * callbacks do anything; the rest are empty. Each one forwards into the PlayerReporter reached
 * through playerListener.
 */
public final class PlayerReportingListener implements Player.Listener {
    /**
     * Only taskId is read from this delegate: it keys the FATAL_ERROR event that onPlayerError
     * sends to the DownloadManager2 loadable helper.
     */
    public final ExoPlayerDelegate playerHolder;
    /**
     * Held as PlayerControl.EmptyPlayerCallback but cast back to PlayerReporter.PlayerListener at
     * each use to reach its reporter; onIsPlayingChanged and onPlayerStateChanged return at once
     * when it is null.
     */
    public final PlayerControl.EmptyPlayerCallback playerListener;

    /**
     * The listener parameter is typed PlayerReporter.PlayerListener, which guarantees that the
     * casts made on playerListener in the callbacks succeed.
     */
    public PlayerReportingListener(ExoPlayerDelegate exoPlayerDelegate, PlayerReporter.PlayerListener listener) {
        this.playerHolder = exoPlayerDelegate;
        this.playerListener = listener;
    }

    @Override // Player.Listener
    public final void onCues(com.google.android.exoplayer2.text.CueGroup cues) {
    }

    @Override // Player.Listener
    public final void onMediaMetadataChanged(MediaMetadata playbackParameters) {
    }

    @Override // Player.Listener
    public final void onLoadingChanged(boolean isLoading) {
    }

    public final void G(Player.Events commands) {
    }

    @Override // Player.Listener
    public final void onDeviceVolumeChanged(int volume, boolean muted) {
    }

    @Override // Player.Listener
    public final void onRepeatModeChanged(int state) {
    }

    @Override // Player.Listener
    public final void onAudioAttributesChanged(com.google.android.exoplayer2.audio.AudioAttributes audioAttributes) {
    }

    /**
     * Errors are handled in onPlayerError; this change notification, which ExoPlayer also sends
     * when an error is cleared, does nothing here.
     */
    @Override // Player.Listener
    public final void onPlayerErrorChanged(com.google.android.exoplayer2.PlaybackException error) {
    }

    @Override // Player.Listener
    public final void onPlaybackSuppressionReasonChanged(int reason) {
    }

    @Override // Player.Listener
    public final void onAvailableCommandsChanged(Player.Commands info) {
    }

    /**
     * Playback-state changes are handled in onPlayerStateChanged, which also receives
     * playWhenReady; this single-argument form is left empty.
     */
    @Override // Player.Listener
    public final void onPlaybackStateChanged(int value) {
    }

    @Override // Player.Listener
    public final void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
    }

    @Override // Player.Listener
    public final void onDeviceInfoChanged(com.google.android.exoplayer2.DeviceInfo info) {
    }

    @Override // Player.Listener
    public final void onShuffleModeEnabledChanged(boolean enabled) {
    }

    @Override // Player.Listener
    public final void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public final void f() {
    }

    @Override // Player.Listener
    public final void onSurfaceSizeChanged(int width, int height) {
    }

    public final void h() {
    }

    @Override // Player.Listener
    public final void onPlaybackParametersChanged(PlaybackParameters timeline) {
    }

    @Override // Player.Listener
    public final void onTracksChanged(Tracks tracks) {
    }

    @Override // Player.Listener
    public final void onIsLoadingChanged(boolean enabled) {
    }

    @Override // Player.Listener
    public final void onPlayWhenReadyChanged(boolean enabled, int state) {
    }

    @Override // Player.Listener
    public final void onVolumeChanged(float volume) {
    }

    @Override // Player.Listener
    public final void onRenderedFirstFrame() {
    }

    @Override // Player.Listener
    public final void onAudioSessionIdChanged(int value) {
    }

    @Override // Player.Listener
    public final void onMediaItemTransition(MediaItem mediaItem, int reason) {
    }

    @Override // Player.Listener
    public final void onMetadata(Metadata metadata) {
    }

    public final void u() {
    }

    @Override // Player.Listener
    public final void onCues(List cues) {
    }



    /**
     * Runs in three phases: classify the error into mmsError, notify performance listeners and
     * reporters, then pick a recovery. Recovery is a switch to the next URL if one exists, else
     * one player rebuild for renderer or unexpected errors, else final failure. The fatal load
     * event at the end is sent after whichever recovery ran.
     */
    @Override // Player.Listener
    public final void onPlayerError(@NonNull com.google.android.exoplayer2.PlaybackException error) {
        // Only ExoPlaybackException carries a type; for any other PlaybackException exoError stays
        // null, the type becomes -1 and both classification blocks below are skipped.
        ExoPlaybackException exoError = error instanceof ExoPlaybackException ? (ExoPlaybackException) error : null;
        MmsLogger.logWithTag("ExoPlayerDelegate", "onPlayerError, error = " + error);
        PlaybackException mmsError = new PlaybackException(exoError == null ? -1 : exoError.type, error.getMessage());
        // errorType stays null when there is no ExoPlaybackException or its type is outside 0 to
        // 3, and then errorCodeV2 and errorMsgV2 are not written.
        PlayerErrorCode errorType = null;
        String errorMsg = "";
        if (exoError != null) {
            // A throwable raised while mapping, such as a null cause failing requireNonNull or a
            // cause of another class failing the cast, turns the result into UNEXPECTED_EXCEPTION
            // with that throwable's message instead of leaving the callback.
            try {
                int exoErrorType = exoError.type;
                // Type 0 is a source error: its cause is cast to IOException for
                // NetworkErrorMapper, and the message comes from PlayerErrorMapper.describeError.
                if (exoErrorType == 0) {
                    androidx.camera.core.impl.utils.b_2.i(exoErrorType == 0);
                    Throwable cause = exoError.getCause();
                    Objects.requireNonNull(cause);
                    errorType = NetworkErrorMapper.INSTANCE.mapNetworkError((IOException) cause);
                    errorMsg = PlayerErrorMapper.describeError(exoError);
                } else if (exoErrorType == 1) {
                    // Type 1 is a renderer error: both the code and the message come from
                    // getRendererException.
                    errorType = RendererErrorMapper.INSTANCE.mapRendererError(exoError.getRendererException());
                    errorMsg = exoError.getRendererException().getMessage();
                } else if (exoErrorType == 2) {
                    // Type 2 fixes the code to UNEXPECTED_EXCEPTION and takes the message from the
                    // cause, which must be a RuntimeException.
                    errorType = PlayerErrorCode.UNEXPECTED_EXCEPTION;
                    androidx.camera.core.impl.utils.b_2.i(exoErrorType == 2);
                    Throwable cause2 = exoError.getCause();
                    Objects.requireNonNull(cause2);
                    errorMsg = ((RuntimeException) cause2).getMessage();
                } else if (exoErrorType == 3) {
                    // Type 3 fixes the code to REMOTE_EXCEPTION and keeps the ExoPlayer error's
                    // own message.
                    errorType = PlayerErrorCode.REMOTE_EXCEPTION;
                    errorMsg = exoError.getMessage();
                }
            } catch (Throwable throwable) {
                errorType = PlayerErrorCode.UNEXPECTED_EXCEPTION;
                errorMsg = throwable.getMessage();
            }
        }
        // Once exoError exists and its type is 0 to 3, either a branch or the catch has chosen a
        // code, so the V2 fields are set.
        if (errorType != null) {
            mmsError.errorCodeV2 = errorType.getCode();
            mmsError.errorMsgV2 = errorMsg;
        }
        ErrorInfo exceptionError = null;
        // The cause is taken from the first source that yields one. First comes a data-source
        // exception of type DataSourceException wrapped inside another. After that the mappers run in order:
        // source, codec, audio, then unknown. If mapping itself throws, the cause becomes 70000
        // with the stack trace as its message.
        if (exoError != null) {
            try {
                Throwable cause3 = exoError.getCause();
                // The inner reason is used only when both the cause and that cause's own cause are
                // DataSourceException; a DataSourceException one level deep falls through to the
                // mappers.
                if ((cause3 instanceof DataSourceException) && (cause3.getCause() instanceof DataSourceException)) {
                    DataSourceException dataSourceError = (DataSourceException) cause3.getCause();
                    exceptionError = new ErrorInfo(dataSourceError.reason, dataSourceError.getMessage());
                }
                if (exceptionError == null) {
                    exceptionError = PlayerErrorMapper.mapSourceError(exoError);
                    if (exceptionError == null) {
                        exceptionError = PlayerErrorMapper.mapCodecError(exoError);
                        if (exceptionError == null) {
                            exceptionError = PlayerErrorMapper.mapAudioError(exoError);
                            if (exceptionError == null) {
                                // logVideoError runs only when the source, codec and audio mappers
                                // have all returned null.
                                PlayerErrorMapper.logVideoError(exoError);
                                exceptionError = PlayerErrorMapper.mapUnknownError(exoError);
                            }
                        }
                    }
                }
            } catch (Throwable throwable) {
                MmsLogger.errorWithThrowable(throwable, "getExceptionHandler");
                exceptionError = new ErrorInfo(70000, Log.getStackTraceString(throwable));
            }
        }
        // causeType and causeMsg stay unset when exoError is null, or when every source in the
        // chain, including mapUnknownError, returned null.
        if (exceptionError != null) {
            mmsError.causeType = exceptionError.code;
            mmsError.causeMsg = exceptionError.message;
        }
        MmsLogger.logWithTag("ExoPlayerDelegate", "onPlayerError, PlaybackException = " + mmsError);
        // The reporter is cast to MmsPlayer, so a reporter of another class throws here, before
        // any reporting.
        PlayerReporter.PlayerListener listener = (PlayerReporter.PlayerListener) this.playerListener;
        MmsPlayer mmsPlayer = (MmsPlayer) listener.reporter;
        Objects.requireNonNull(mmsPlayer);
        // Throwables from this block, such as an empty or null urlResults failing get(0) or a null
        // layoutState, are only logged under logTag3, so the error handling below still runs.
        try {
            i lcpCallback = mmsPlayer.layoutState;
            mmsPlayer.videoModel.urlResults.get(0).toString();
            Objects.requireNonNull(lcpCallback);
            // Each PerformanceListener registered with the hub receives onPageExit once for this
            // error.
            PerformanceListenerHub performanceListenerHub = PerformanceListenerHub.SingletonHolder.INSTANCE;
            if (!performanceListenerHub.listeners.isEmpty()) {
                for (PerformanceListener listener2 : performanceListenerHub.listeners) {
                    listener2.onPageExit();
                }
            }
        } catch (Throwable throwable) {
            MmsLogger.logWithTag(mmsPlayer.logTag3, new StringBuilder("LCP callback throwable ").append(throwable.toString()).toString());
        }
        // Types 0 to 5 are logged by name; any other value, including the -1 given to errors that
        // are not ExoPlaybackException, is logged as its number.
        MmsLogger.logWithTag(listener.reporter.logTag, new StringBuilder().append(mmsError.type == 0 ? "ERROR_SOURCE" : mmsError.type == 1 ? "ERROR_RENDERER" : mmsError.type == 2 ? "ERROR_UNEXPECTED" : mmsError.type == 3 ? "ERROR_REMOTE" : mmsError.type == 4 ? "ERROR_OUT_OF_MEMORY" : mmsError.type == 5 ? "ERROR_BIZ" : String.valueOf(mmsError.type)).append(" ").append(mmsError).toString());
        PlayerReporterState playerReporterState = listener.reporter.vodReporter;
        if (playerReporterState != null) {
            playerReporterState.reportVideoException(mmsError);
        }
        PlayerReporterData playerReporterData = listener.reporter.reporterData;
        // Only reporter playState 10 and the range from 20 up to but not including 31 produce a
        // play-error report, each with its own tag. For example, playState 30 reports
        // PLAY_ERR_NET_DISCONNECT, while 31 reports nothing.
        if (playerReporterData.playState == 10) {
            playerReporterData.reportPlayerError(mmsError, "PRE_LOADING_ERR");
        } else if (playerReporterData.playState >= 20 && playerReporterData.playState < 31) {
            playerReporterData.reportPlayerError(mmsError, "PLAY_ERR_NET_DISCONNECT");
        }
        // The failed URL is unregistered from SoftCallbackRegistry; the guard skips this when
        // urlResults is null or currPlayUrlIndex is past its end.
        if (listener.reporter.videoModel.urlResults != null && listener.reporter.videoModel.urlResults.size() > listener.reporter.videoModel.currPlayUrlIndex) {
            SoftCallbackRegistry.unregister(listener.reporter.videoModel.urlResults.get(listener.reporter.videoModel.currPlayUrlIndex).url, false);
        }
        // Fallback to the next URL. With three URLs and currPlayUrlIndex 1, newIndex is 2 and the
        // switch happens; at index 2, newIndex 3 is not below 3 and the else branch runs instead.
        int newIndex = listener.reporter.videoModel.currPlayUrlIndex + 1;
        if (newIndex < listener.reporter.videoModel.urlResults.size()) {
            PlayerReporterState playerReporterState3 = listener.reporter.vodReporter;
            if (playerReporterState3 != null && playerReporterState3.state == 20) {
                ReportWorker.post(new c0(17, playerReporterState3, mmsError));
            }
            // The failure is recorded before the pool prepares the next URL, and hasPrepare is
            // cleared on the current media player.
            listener.reporter.reporterData.onPlayItemFail(mmsError);
            if (listener.reporter.mediaPlayer != null) {
                listener.reporter.mediaPlayer.hasPrepare = false;
            }
            // prepareVideoPlayer receives newIndex as an argument, and currPlayUrlIndex advances
            // only after it returns, so the model still shows the old index during that call.
            PlayerPool.getInstance().prepareVideoPlayer(listener.reporter.playState, listener.reporter.videoModel, newIndex, listener.reporter.stateCallback, listener.reporter.reporterCallback, listener.reporter.prepareOptions);
            listener.reporter.videoModel.currPlayUrlIndex = newIndex;
            if (listener.reporter.vodReporter != null) {
                // The VOD reporter, onGetPlayUrl and playerCallback all receive the same new URL
                // result, and fallbackQuality records its codecName.
                listener.reporter.vodReporter.setPlayUrl(newIndex, listener.reporter.videoModel.urlResults.get(newIndex));
            }
            PlayerReporter playerReporter = listener.reporter;
            playerReporter.onGetPlayUrl(true, playerReporter.videoModel.urlResults.get(newIndex), newIndex);
            if (listener.reporter.vodReporter != null) {
                listener.reporter.vodReporter.fallbackQuality = listener.reporter.videoModel.urlResults.get(newIndex).codecName;
                PlayerReporterState playerReporterState4 = listener.reporter.vodReporter;
                if (playerReporterState4.state == 20) {
                    ReportWorker.post(new com.appsflyer.internal.i(playerReporterState4, 20));
                }
            }
            if (listener.reporter.playerCallback != null) {
                listener.reporter.playerCallback.onVideoUrlChanged(listener.reporter.videoModel.urlResults.get(newIndex));
            }
        } else {
            // No URL is left. A renderer (1) or unexpected (2) error goes to the rebuild only
            // while hasPendingStop is false; other types, or a second such error, go to the
            // failure branch.
            if (!listener.reporter.hasPendingStop && (mmsError.type == 1 || mmsError.type == 2)) {
                // Renderer or unexpected errors get one retry with a fresh player instance
                if (((MmsPlayer) listener.reporter).hasPlayer()) {
                    // The old ExoPlayer is stopped and released before the replacement is created
                    // for the same playState. The replacement gets the same playing listener, mute
                    // flag, view, state listener, prepare options and URL result as before, plus a
                    // fresh random sessionId in the config.
                    Context context = MmsContextHolder.context.getApplicationContext();
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.stop();
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.release();
                    ((MmsPlayer) listener.reporter).mediaPlayer.player = PlayerUtils.createPlayer(((MmsPlayer) listener.reporter).playState, context);
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.setPlayingListener(((MmsPlayer) listener.reporter).reporterCallback);
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.setMuted(((MmsPlayer) listener.reporter).mediaPlayer.muted);
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.setPlayerView(((MmsPlayer) listener.reporter).playerView);
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.setPlayerStateListener(((MmsPlayer) listener.reporter).stateCallback);
                    ((MmsPlayer) listener.reporter).mediaPlayer.config.sessionId = UUID.randomUUID().toString();
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.configure(((MmsPlayer) listener.reporter).prepareOptions.bizId, ((MmsPlayer) listener.reporter).prepareOptions.sceneId, ((MmsPlayer) listener.reporter).prepareOptions.pageId, ((MmsPlayer) listener.reporter).prepareOptions.isFirstVideo, ((MmsPlayer) listener.reporter).mediaPlayer.config);
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.setMediaSourceLoader(new MediaSourceLoader(((MmsPlayer) listener.reporter).mediaPlayer.urlResult, ((MmsPlayer) listener.reporter).playState, false, ((MmsPlayer) listener.reporter).prepareOptions));
                    ((MmsPlayer) listener.reporter).mediaPlayer.player.start();
                    // Restores the intent onPlayerStateChanged last recorded. The new player is prepared if
                    // playWhenReady was true and otherwise left paused.
                    if (((MmsPlayer) listener.reporter).isPlayWhenReady) {
                        ((MmsPlayer) listener.reporter).mediaPlayer.player.prepare();
                    } else {
                        ((MmsPlayer) listener.reporter).mediaPlayer.player.pause();
                    }
                    MmsLogger.logWithTag(((MmsPlayer) listener.reporter).logTag3, new StringBuilder("#retryCurrentPlayer@").append(com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils.playerTypeName(((MmsPlayer) listener.reporter).playState)).append(", isPlaying ").append(((MmsPlayer) listener.reporter).isPlayWhenReady).toString());
                }
                // Set even when hasPlayer is false and nothing was rebuilt, so the single rebuild
                // chance is used up either way.
                listener.reporter.hasPendingStop = true;
            } else {
                // Final failure: a VOD reporter in state 20 moves to 31 and resets its play state;
                // a reporter in any other state is left as it is.
                PlayerReporterState playerReporterState5 = listener.reporter.vodReporter;
                if (playerReporterState5 != null && playerReporterState5.state == 20) {
                    if (playerReporterState5.state == 20) {
                        ReportWorker.post(new c0(17, playerReporterState5, mmsError));
                    }
                    MmsLogger.logWithTag(playerReporterState5.tag, "#onPlayVideoFail");
                    playerReporterState5.state = 31;
                    playerReporterState5.resetPlayState();
                }
                PlayerReporterData playerReporterData2 = listener.reporter.reporterData;
                // The stats event is sent only while reporterData.playState is 20; setting it to
                // 31 afterward means a later error finds a different state and skips this block.
                if (playerReporterData2.playState == 20) {
                    playerReporterData2.onPlayItemFail(mmsError);
                    playerReporterData2.reportPlayDurationEvent();
                    com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporter eventReporter = playerReporterData2.eventReporter;
                    // firstPkgCost is cast to int, and the two memory figures are passed as
                    // MemoryMonitor method references rather than as values.
                    int firstPkgCost = (int) playerReporterData2.firstPkgCost;
                    int videoDownloadSpeed = playerReporterData2.videoDownloadSpeed;
                    int cachedBitrate = playerReporterData2.getCachedBitrate();
                    int cachedDuration = playerReporterData2.getCachedDuration();
                    androidx.core.util.Supplier<Double> processMemory = MemoryMonitor::getProcessMemory;
                    androidx.core.util.Supplier<Double> machineMemory = MemoryMonitor::getMachineMemory;
                    // The instant CPU usage is read first; lastSampleTime is then set to the
                    // current uptime, and the machineCpuUsage already stored on the monitor is
                    // passed along.
                    double instantCpuUsage = CpuMonitor.getInstance().getCpuUsage();
                    CpuMonitor instance = CpuMonitor.getInstance();
                    Objects.requireNonNull(instance);
                    instance.lastSampleTime = SystemClock.uptimeMillis();
                    eventReporter.reportVideoPlayStatsEvent(instantCpuUsage, instance.machineCpuUsage, 6, firstPkgCost, videoDownloadSpeed, cachedBitrate, cachedDuration, playerReporterData2.videoWidth, playerReporterData2.videoHeight, -1L, -1L, processMemory, machineMemory);
                    playerReporterData2.playState = 31;
                }
                MmsLogger.logWithTag(listener.reporter.logTag, new StringBuilder("#onPlayerStateChanged@").append(com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils.playerTypeName(listener.reporter.playState)).append(" isCurrentPlaying:").append(listener.reporter.isPlayerPlaying()).append(", errorMsg:").append(mmsError.msg).append(", errorType:").append(mmsError.type).append(", lastBusinessState:").append(listener.reporter.businessState).toString());
                // The error callback fires only on entry to business state 5; a repeated failure
                // while the state is already 5 skips both notifyError and the update.
                if (listener.reporter.businessState != 5) {
                    listener.reporter.callbackDelegate.notifyError(2, mmsError.msg, listener.reporter);
                    listener.reporter.updateBusinessState(5);
                }
            }
        }
        // Whichever recovery ran, the loadable helper receives FATAL_ERROR for this delegate's
        // taskId, along with the original ExoPlayer error.
        DownloadManager2.LoadableHelper loadableHelper = DownloadManager2.getInstance().loadableHelper;
        String str = this.playerHolder.taskId;
        LoadEvent loadEvent = LoadEvent.FATAL_ERROR;
        loadableHelper.onLoadableStateChanged(str, loadEvent, error);
    }

    /**
     * The true call stamps pauseTime and advances first-start reporting; the false call adds the
     * span since then to elapsedTime. Example: playing starts at 1000 ms and stops at 4000 ms, so
     * 3000 is added to elapsedTime and pauseTime is cleared.
     */
    @Override // Player.Listener
    public final void onIsPlayingChanged(boolean isPlaying) {
        if (this.playerListener == null) {
            return;
        }
        PlayerReporter.PlayerListener listener = (PlayerReporter.PlayerListener) this.playerListener;
        if (isPlaying) {
            // pauseTime holds the wall-clock time at which playing began; the false branch
            // measures from it.
            listener.reporter.pauseTime = System.currentTimeMillis();
            PlayerReporterState playerReporterState = listener.reporter.vodReporter;
            // A VOD reporter in state 20 gets one task posted to ReportWorker and then moves to
            // 30, so later playing calls skip it.
            if (playerReporterState != null && playerReporterState.state == 20) {
                ReportWorker.post(new com.facebook.internal.d(playerReporterState, 13));
                playerReporterState.state = 30;
            }
            PlayerReporterData playerReporterData = listener.reporter.reporterData;
            PlaybackState playbackState = playerReporterData.playbackState;
            // startTime is taken only on the first playing call; isStarted stays true, so later
            // pauses and resumes do not move it.
            if (!playbackState.isStarted) {
                playbackState.isStarted = true;
                playbackState.startTime = TimeUtil2.currentTimeMillis();
            }
            // First play of the item: moving playState from 20 to 30 means the cost, duration
            // event and first-frame report happen once. startPlayCost is now minus actionPlayTime:
            // a play requested at 5000 ms and playing at 5800 ms gives 800; an actionPlayTime of 0
            // leaves it unset.
            if (playerReporterData.playState == 20) {
                playerReporterData.playState = 30;
                if (playerReporterData.firstFrameTimestamp.actionPlayTime > 0L) {
                    playerReporterData.startPlayCost = (int) (TimeUtil2.currentTimeMillis() - playerReporterData.firstFrameTimestamp.actionPlayTime);
                }
                playerReporterData.reportPlayDurationEvent();
                playerReporterData.playStarted = true;
                playerReporterData.reportFirstFrame(false);
                // playbackState.state moves from 2 to 3 only here, after isStarted has been set
                // above.
                if (playerReporterData.playbackState.state == 2 && playerReporterData.playbackState.isStarted) {
                    playerReporterData.playbackState.state = 3;
                    if (playerReporterData.playbackState.loadCount > 0) {
                        MmsPlayerConfigModel configModel = CloudConfigLoader.config;
                        if (configModel != null) {
                            boolean shouldTrackSingleUrlEvent = configModel.shouldTrackSingleUrlEvent;
                        }
                    }
                }
            }
            // Runs on every playing call, not just the first.
            playerReporterData.maybeRefreshData();
        } else if (listener.reporter.pauseTime != 0L) {
            listener.reporter.elapsedTime += System.currentTimeMillis() - listener.reporter.pauseTime;
            listener.reporter.pauseTime = 0L;
        }
    }

    /**
     * Maps ExoPlayer's playback state (1 idle, 2 buffering, 3 ready, 4 ended) together with
     * playWhenReady to a business state. It then runs work for that state: end handling with an
     * optional repeat, format capture and a pending reseek when ready, and stall counting when
     * buffering.
     */
    @Override // Player.Listener
    public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        if (this.playerListener != null) {
            PlayerReporter.PlayerListener listener = (PlayerReporter.PlayerListener) this.playerListener;
            MmsLogger.logWithTag(listener.reporter.logTag, new StringBuilder("#onPlayerStateChanged@").append(com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils.playerTypeName(listener.reporter.playState)).append(" isCurrentPlaying:").append(listener.reporter.isPlayerPlaying()).append(", playWhenReady:").append(playWhenReady).append(", playbackState:").append(com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils.stateName(playbackState)).append(", playerId:").append(listener.reporter.getPlayerHash()).toString());
            // Kept so the fresh-player retry in onPlayerError knows whether to prepare or pause.
            listener.reporter.isPlayWhenReady = playWhenReady;
            CallbackDelegate callbackDelegate = listener.reporter.callbackDelegate;
            int lastPlayState = listener.reporter.lastPlayState;
            int businessState = listener.reporter.businessState;
            MmsLogger.logWithTag("ExoPlayerUtils", "playerStateTransform " + playbackState + "," + lastPlayState + "," + playWhenReady + "," + businessState + ", " + listener.reporter.hasTriggeredPlaying);
            // With no callbackDelegate the mapping is skipped, and the current businessState is
            // written back unchanged.
            if (callbackDelegate != null) {
                // Idle and buffering both map to business state 2. onBuffering is sent only on
                // entry from another state, and only when the delegate still uses the older
                // view-listener callbacks.
                if (playbackState == 1) {
                    if (businessState != 2 && !callbackDelegate.useNewCallback && callbackDelegate.playerViewListener != null) {
                        callbackDelegate.playerViewListener.onBuffering();
                    }
                    businessState = 2;
                } else if (playbackState == 2) {
                    if (businessState != 2 && !callbackDelegate.useNewCallback && callbackDelegate.playerViewListener != null) {
                        callbackDelegate.playerViewListener.onBuffering();
                    }
                    businessState = 2;
                } else if (playbackState == 3) {
                    // Ready sends onBufferEnd only when coming from business state 2. With
                    // playWhenReady the state becomes 6; notifyPlaying fires unless the state was
                    // already 6 and hasTriggeredPlaying is true. Without playWhenReady the state
                    // becomes 3. Example: business state 2 and ready with playWhenReady gives
                    // onBufferEnd, notifyPlaying and state 6.
                    if (businessState == 2 && !callbackDelegate.useNewCallback && callbackDelegate.playerViewListener != null) {
                        callbackDelegate.playerViewListener.onBufferEnd();
                    }
                    if (playWhenReady) {
                        if (businessState != 6) {
                            callbackDelegate.notifyPlaying();
                            listener.reporter.hasTriggeredPlaying = true;
                        } else if (!listener.reporter.hasTriggeredPlaying) {
                            callbackDelegate.notifyPlaying();
                            listener.reporter.hasTriggeredPlaying = true;
                        }
                        businessState = 6;
                    } else {
                        businessState = 3;
                    }
                } else if (playbackState == 4) {
                    // Ended maps to 4, and onEnd is sent only on entry from another business
                    // state.
                    if (businessState != 4 && !callbackDelegate.useNewCallback && callbackDelegate.playerViewListener != null) {
                        callbackDelegate.playerViewListener.onEnd();
                    }
                    businessState = 4;
                }
            }
            MmsLogger.logWithTag("ExoPlayerUtils", "playerStateTransform return " + businessState);
            // lastPlayState is updated after updateBusinessState, so until this line it still
            // holds the previous playback state.
            listener.reporter.updateBusinessState(businessState);
            listener.reporter.lastPlayState = playbackState;
            // This branch is taken only for playbackState 4, ended.
            if (playbackState != 2 && playbackState != 3 && playbackState == 4) {
                // The end trigger is sent before any repeat restart, so listeners see the end
                // trigger and then the play trigger.
                listener.reporter.callbackDelegate.onPlayerChange(PlayerStateTransitions.StateTrigger.ON_END_TRIGGER_STATE_CHANGE, listener.reporter);
                // Repeat restarts playback only when the player still holds this video: keyId must
                // be non-null and equal the player model's keyId. The restart seeks to 0, resumes playback,
                // then fires the play trigger.
                if (listener.reporter.hasPlayer() && listener.reporter.videoModel.isRepeat && listener.reporter.videoModel.keyId != null && listener.reporter.videoModel.keyId.equals(listener.reporter.mediaPlayer.keyId)) {
                    listener.reporter.mediaPlayer.player.seekTo(0L);
                    listener.reporter.mediaPlayer.player.resumePlayback();
                    listener.reporter.callbackDelegate.onPlayerChange(PlayerStateTransitions.StateTrigger.PLAY_TRIGGER_STATE_CHANGE, listener.reporter);
                }
                // isEndReported is set even when repeat has just restarted playback.
                listener.reporter.isEndReported = true;
                // Bandwidth data is read from the live player before the end report below, and
                // only while a player exists.
                if (listener.reporter.hasPlayer()) {
                    if (listener.reporter.vodReporter != null) {
                        listener.reporter.vodReporter.updateBandwidthInfo(listener.reporter.mediaPlayer.player.getReporterData(), listener.reporter.isPlayerPlaying());
                    }
                }
                // The end report and the move to 40 happen only from VOD state 30, so an item that
                // never reached playing, or has already ended, skips them.
                if (listener.reporter.vodReporter != null && listener.reporter.vodReporter.state == 30) {
                    listener.reporter.vodReporter.reportUserEndPlay();
                    ReportWorker.post(new l2(listener.reporter.vodReporter, 16));
                    listener.reporter.vodReporter.state = 40;
                }
                PlayerReporterData reporterData = listener.reporter.reporterData;
                // Only reporterData.playState 30 produces PLAY_EVT_PLAY_END; isPlayEnded then
                // stops the buffering branch from counting later stalls for this item.
                if (reporterData.playState == 30) {
                    reporterData.reportPlayDurationEvent();
                    reporterData.eventReporter.reportVideoException(-1, "PLAY_EVT_PLAY_END", null, -1, reporterData.playbackState.state);
                    reporterData.isPlayEnded = true;
                }
                listener.reporter.forceFireEventState(4);
            } else if (playbackState == 3) {
                // The VOD codec comes from the playback info. When that is empty, the MIME subtype
                // is used, for example video/avc gives avc; a MIME type without a slash leaves
                // videoCodec unchanged.
                if (listener.reporter.hasPlayer() && listener.reporter.mediaPlayer.player.getPlaybackInfo() != null && listener.reporter.vodReporter != null) {
                    String codec = listener.reporter.mediaPlayer.player.getPlaybackInfo().codec;
                    String mimeType = listener.reporter.mediaPlayer.player.getPlaybackInfo().mimeType;
                    if (!TextUtils.isEmpty(codec)) {
                        listener.reporter.vodReporter.videoCodec = codec;
                    } else if (!TextUtils.isEmpty(mimeType)) {
                        String[] mimeTypes = mimeType.split("/");
                        if (mimeTypes.length > 1) {
                            listener.reporter.vodReporter.videoCodec = mimeTypes[1];
                        }
                    }
                }
                if (listener.reporter.hasPlayer()) {
                    PlayerReporterData reporterData2 = listener.reporter.reporterData;
                    PlaybackInfo playbackInfo = listener.reporter.mediaPlayer.player.getPlaybackInfo();
                    // The stats task is posted only before the first frame is reported and while
                    // commonData.size is not positive.
                    if (!reporterData2.isFirstFrameReported && reporterData2.commonData.size <= 0) {
                        CpuMonitor systemStats = CpuMonitor.getInstance();
                        systemStats.workerHandler.post(new p(reporterData2, 16));
                    }
                    // Media type is set while commonData.mediaType is still 0: a MIME type of
                    // video/... gives 1 and any other top-level type gives 2. For example,
                    // audio/mp4a-latm gives 2 and the fallback codec mp4a-latm. Without a slash,
                    // mediaType stays 0 and this block runs again on the next ready state.
                    if (playbackInfo != null && reporterData2.commonData.mediaType == 0) {
                        String mimeCodec = null;
                        if (!TextUtils.isEmpty(playbackInfo.mimeType)) {
                            String[] mimeTypes2 = playbackInfo.mimeType.split("/");
                            if (mimeTypes2.length > 1) {
                                reporterData2.commonData.mediaType = mimeTypes2[0].equals("video") ? 1 : 2;
                                mimeCodec = mimeTypes2[1];
                            }
                        }
                        // Format fields are copied until the first frame is reported. The codec
                        // prefers playbackInfo.codec over the MIME subtype, and the duration is
                        // the MmsPlayer's duration cast to int.
                        if (!reporterData2.isFirstFrameReported) {
                            reporterData2.commonData.codec = !TextUtils.isEmpty(playbackInfo.codec) ? playbackInfo.codec : mimeCodec;
                            reporterData2.commonData.width = playbackInfo.width;
                            reporterData2.commonData.height = playbackInfo.height;
                            reporterData2.commonData.fps = playbackInfo.fps;
                            reporterData2.commonData.duration = (int) ((MmsPlayer) reporterData2.player).getDuration();
                            MmsLogger.logWithTag(reporterData2.logTag, new StringBuilder("#onGetVideoFormat when url: vodCommon.codec:").append(reporterData2.commonData.codec).append(" vodCommon.width:").append(reporterData2.commonData.width).append(" vodCommon.height:").append(reporterData2.commonData.height).append(" vodCommon.defn:").append(reporterData2.commonData.defn).append(" vodCommon.fps:").append(reporterData2.commonData.fps).append(" vodCommon.duration:").append(reporterData2.commonData.duration).append("ms").toString());
                        }
                        MmsLogger.logWithTag(reporterData2.logTag, new StringBuilder("#onGetVideoFormat ").append(playbackInfo.toString()).append(" mediaType:").append(reporterData2.commonData.mediaType).toString());
                    }
                }
                if (listener.reporter.vodReporter != null) {
                    listener.reporter.vodReporter.reportPlayProgress();
                }
                listener.reporter.reporterData.onPlayerStateReady(false);
                // The fired state follows the live player: 6 plus an ON_PLAYING trigger when it is
                // playing, otherwise 3, which also covers a missing player.
                if (!listener.reporter.hasPlayer() || !listener.reporter.mediaPlayer.player.isPlaying()) {
                    listener.reporter.forceFireEventState(3);
                } else {
                    listener.reporter.forceFireEventState(6);
                    listener.reporter.callbackDelegate.onPlayerChange(PlayerStateTransitions.StateTrigger.ON_PLAYING_TRIGGER_STATE_CHANGE, listener.reporter);
                }
                // A pending seek position, -1 when there is none, is applied once the player is
                // ready. The finally block clears it even if the seek throws or no player exists,
                // so it is never retried.
                if (listener.reporter.lastUpdateTime != -1L) {
                    try {
                        if (listener.reporter.hasPlayer()) {
                            PlayerReporter playerReporter = listener.reporter;
                            playerReporter.mediaPlayer.player.seekTo(playerReporter.lastUpdateTime);
                            MmsLogger.logWithTag(listener.reporter.logTag, "#reseekTo:" + listener.reporter.lastUpdateTime);
                        }
                    } finally {
                        listener.reporter.lastUpdateTime = -1L;
                    }
                }
            } else if (playbackState == 2) {
                // Stall counting for VOD states from 20 up to but not including 31: each buffering
                // entry raises lagCount, but only the second and later post a report. Example: the
                // first buffering gives lagCount 1 and no post; the next gives 2 and posts.
                PlayerReporterState playerReporterState = listener.reporter.vodReporter;
                if (playerReporterState != null && playerReporterState.state >= 20 && playerReporterState.state < 31) {
                    playerReporterState.lagCount++;
                    if (playerReporterState.lagCount > 1) {
                        ReportWorker.post(new androidx.activity.g(playerReporterState, 23));
                    }
                    // The pending flag and start time mark the stall as open; both are set on
                    // every counted entry, including the first.
                    playerReporterState.hasPendingLag = true;
                    playerReporterState.lagStartTime = System.currentTimeMillis();
                }
                PlayerReporterData reporterData3 = listener.reporter.reporterData;
                // The same first-skip rule applies to reporterData: while playState is 20 or 30,
                // loadingCount counts buffering entries and PLAY_EVT_PLAY_LOADING is sent from the
                // second on. Ended items and items with a pending report are not counted.
                if ((reporterData3.playState == 20 || reporterData3.playState == 30) && !reporterData3.isPlayEnded && !reporterData3.pendingReport) {
                    reporterData3.loadingCount++;
                    if (reporterData3.loadingCount > 1) {
                        reporterData3.reportPlayDurationEvent();
                        reporterData3.eventReporter.reportVideoException(-1, "PLAY_EVT_PLAY_LOADING", null, -1, reporterData3.playbackState.state);
                    }
                    reporterData3.isLoading = true;
                    Handler mainHandler = TimeUtil2.mainHandler;
                    // loadingStart uses the monotonic uptime clock, while loadingStartTime is the
                    // playback position rather than a clock time.
                    reporterData3.loadingStart = SystemClock.uptimeMillis();
                    reporterData3.loadingStartTime = ((MmsPlayer) reporterData3.player).getPosition();
                }
                // The buffering trigger is sent on every buffering state, whether or not either
                // counter above was raised.
                listener.reporter.callbackDelegate.onPlayerChange(PlayerStateTransitions.StateTrigger.ON_BUFFERING_TRIGGER_STATE_CHANGE, listener.reporter);
            }
        }
    }

}
