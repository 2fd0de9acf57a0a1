/*
 * Adapts the base MmsPlayer to a React Native view. The constructor finds the RN event dispatcher
 * from the view's context, or from its parent's, and installs the RN view and player callbacks.
 * setSourceUrl and setMmsData store new input, stamp a reporter time and raise needsPrepare.
 * tryPrepare later consumes that flag: it runs the cloud-configured restriction checks before
 * prepare() and may then start auto play. RnPlayerCallback reads the listener list,
 * externalListener, reactTag, endTime, the time format and the tags when it routes player events.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.player.MmsPlayer;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayer.player.control.MmsPlayCheck;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.util.TimeUtil2;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public final class RnMmsPlayer extends MmsPlayer {
    public final ArrayList observers = new ArrayList();
    /**
     * RnPlayerCallback casts every element to PlayerListener and notifies it, in list order,
     * before any other target. Anything else added here fails with ClassCastException on the first
     * event.
     */
    public final ArrayList callbacks = new ArrayList();
    public StringCallback viewAdapter;
    public EventDispatcher eventDispatcher;
    public int reactTag;
    /**
     * setSourceUrl and setMmsData raise this flag. It is cleared only after tryPrepare reaches
     * prepare(), or by resetState. A blocked or failed check leaves it raised, so a later
     * tryPrepare tries again.
     */
    public boolean needsPrepare;
    /** Takes plays the pre-play check refuses (RnPlayerViewWrapper turns it on). */
    public final PlayInterceptor playInterceptor = new PlayInterceptor();
    /**
     * When non-null, this listener receives most player events in place of RN events and
     * display-board lines. Task key updates still go to RN.
     */
    public com.dalveren.sz.mmsplayer.player.playerview.PlayerListener externalListener;
    /**
     * Wall-clock time of the last end of playback (RnPlayerCallback.onEnd), 0 before the first.
     */
    public long endTime;
    /**
     * Set by RnPlayerCallback once any state callback (buffering, buffer end, end) has been
     * handled.
     */
    public boolean hasStateChanged;
    public SimpleDateFormat timeFormat = new SimpleDateFormat("mm:ss:SSS");
    /**
     * Both tags carry the instance hash, so log lines from several players can be told apart.
     */
    public final String logTag4 = "RnMmsPlayer@" + hashCode();
    public final String callbackTag = "PlayerStateCallback@" + hashCode();

    public RnMmsPlayer(PlayerView2 playerView2, int playerMode) {
        super(playerView2, playerMode);
        // If the view's own context is not a ReactContext, the parent's context is tried. If
        // neither is one, eventDispatcher stays null and the callbacks skip RN dispatch. The casts
        // require playerView2 to be a View.
        Context context = playerView2.getContext();
        if (context instanceof ReactContext) {
            this.eventDispatcher =
                    ((ReactContext) context).getNativeModule(UIManagerModule.class).getEventDispatcher();
        } else {
            ViewGroup viewGroup = (ViewGroup) ((View) playerView2).getParent();
            if (viewGroup != null && (
                    viewGroup.getContext() instanceof ReactContext)) {
                this.eventDispatcher =
                        ((ReactContext) viewGroup.getContext()).getNativeModule(UIManagerModule.class)
                                .getEventDispatcher();
            }
        }
        this.playerViewCallback = new RnPlayerViewCallback(this);
        setPlayerCallback(new RnPlayerCallback(this));
    }

    /**
     * Before the RN view's player is torn down: the posted progress and delayed-play work stops (as
     * on pause) and the RN flags go back to their defaults. The play times stay for the stats
     * report that follows.
     */
    public final void resetState() {
        this.mainHandler.removeCallbacksAndMessages(null);
        this.needsPrepare = false;
        this.hasStateChanged = false;
    }

    public final void setSourceUrl(String url) {
        MmsLogger.logWithTag(
                this.logTag3,
                "#setSourceUrl@" + PlayerUtils.playerTypeName(this.playState)
                        + " " + url);
        this.sourceUrl = url;
        this.reporterData.lastSeekTime = TimeUtil2.currentTimeMillis();
        this.needsPrepare = true;
    }

    /**
     * Does nothing unless needsPrepare is set. With restrict-and-check enabled, it builds a new
     * MmsPlayCheck. Unless skipPrepareCheck is true, it stores the check's report message. If
     * prepare is forbidden, it stops when auto play is forbidden or the model is not auto play. A
     * nonzero validate() code is reported through notifyError and also stops the method. Every
     * stop leaves needsPrepare raised.
     */
    public final void tryPrepare(boolean skipPrepareCheck) {
        if (this.needsPrepare) {
            if (CloudConfigLoader.isRestrictAndCheckEnabled()) {
                int i = this.prepareOptions.sceneId;
                this.mmsPlayCheck = new MmsPlayCheck(
                        i, this.mmsData, this.reporterData,
                        (View) this.playerView);
                if (!skipPrepareCheck) {
                    boolean checkAllowPrepare;
                    if (!CloudConfigLoader.isRestrictAndCheckEnabled()) {
                        checkAllowPrepare = true;
                    } else {
                        String controlReason = this.reporterData.extraInfo = this.mmsPlayCheck.buildReportMessage();
                        this.reporterData.playerInfo.extraInfo = controlReason;
                        checkAllowPrepare = !this.mmsPlayCheck.restrictConfig.isForbiddenPrepare();
                        MmsLogger.logWithTag("PlayControlManager",
                                "checkAllowPrepare, allowPrepare = " + checkAllowPrepare + ", sceneId = " + i);
                    }
                    if (!checkAllowPrepare) {
                        MmsPlayCheck mmsPlayCheck = this.mmsPlayCheck;
                        // Example: prepare is forbidden, auto play is allowed and the model's auto
                        // play is set. This test is then false, so the code goes on to validate()
                        // instead of returning.
                        if ((
                                CloudConfigLoader.isRestrictAndCheckEnabled()
                                        && mmsPlayCheck.restrictConfig.isForbiddenAutoPlay()) || !this.videoModel.isAutoPlay) {
                            return;
                        }
                    }
                }
                // This runs whether or not the prepare check was skipped. first holds the code,
                // where 0 means pass, and second holds the message passed to notifyError.
                Pair<Integer, String> validate = this.mmsPlayCheck.validate();
                if (((Integer) validate.first).intValue() != 0) {
                    this.callbackDelegate.notifyError(
                            (Integer) validate.first,
                            validate.second, this);
                    return;
                }
            }
            // With the config off, no new check is built and the earlier mmsPlayCheck, possibly
            // null, is kept. The null test below covers that case.
            prepare();
            this.needsPrepare = false;
            // Auto play needs both the model flag and non-null urlResults. A forbidden auto play
            // leaves the player prepared but not playing.
            if (this.videoModel.isAutoPlay && this.videoModel.urlResults != null) {
                MmsPlayCheck mmsPlayCheck2 = this.mmsPlayCheck;
                if (mmsPlayCheck2 != null
                        && CloudConfigLoader.isRestrictAndCheckEnabled()
                        && mmsPlayCheck2.restrictConfig.isForbiddenAutoPlay()) {
                    return;
                }
                play();
            }
        }
    }

    public final void setMmsData(MmsData mmsData) {
        // mmsData must be non-null, since toString() is called for the log before it is stored.
        MmsLogger.logWithTag(
                this.logTag3,
                "#setMmsData@" + PlayerUtils.playerTypeName(this.playState)
                        + " " + mmsData.toString());
        this.mmsData = mmsData;
        this.reporterData.lastPlayTime = TimeUtil2.currentTimeMillis();
        this.needsPrepare = true;
    }
}
