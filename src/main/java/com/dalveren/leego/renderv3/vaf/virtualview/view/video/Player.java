/*
 * Owns one RnPlayerViewWrapper placed inside a given FrameLayout, and forwards playback commands
 * to it. The constructor only stores settings. init creates the view, adds it to the container at
 * full size, and pushes in the callback, mute, loop, scene and biz ids, timeout and source. init
 * must therefore run before start, stop, pause, resume, seek2, setMute or destroyVideoPlayer,
 * which use playerView directly. getDuration and getPosition return 0, and setVideoGravity does
 * nothing, while there is no view.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.dalveren.leego.dre.base.exception.ExceptionReporter;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerViewWrapper;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;

/**
 * 持有视频播放器，并负责转发播放操作。
 */
public class Player implements PlayerHandler {
    private final Context context;
    private final int bizId;
    private final int sceneId;
    private final String url;
    private final String mmsData;
    private final FrameLayout playerViewContainer;
    private RnPlayerViewWrapper playerView;
    private final VafContext vafContext;
    private final PlayerListener playerStateCallback;
    private final boolean loop;
    private final int timeout;

    private boolean mute;

    public Player(FrameLayout playerViewContainer,
                  String url,
                  boolean mute,
                  boolean loop,
                  String mmsData,
                  int sceneId,
                  int bizId,
                  int timeout,
                  PlayerListener playerStateCallback,
                  VafContext vafContext) {
        this.url = url;
        this.playerViewContainer = playerViewContainer;
        this.context = playerViewContainer.getContext();
        this.mute = mute;
        this.loop = loop;
        this.mmsData = mmsData;
        this.sceneId = sceneId;
        this.bizId = bizId;
        this.timeout = timeout;
        this.playerStateCallback = playerStateCallback;
        this.vafContext = vafContext;
    }

    public RnPlayerViewWrapper createPlayerView() {
        // The current activity is preferred as the view's context; if there is none, the case is
        // reported and the container's context is used instead.
        Context context = vafContext.getCurActivity();
        if (context == null) {
            ExceptionReporter.INSTANCE.report(new Exception("vafContext.getCurActivity() is null"));
            context = getContext();
        }
        return new DREPlayerViewWrapper(context);
    }

    public RnPlayerViewWrapper createPlayerViewAndAdd2Container(FrameLayout container) {
        RnPlayerViewWrapper view = createPlayerView();
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    /**
     * 销毁播放器
     */
    @Override
    public void destroyVideoPlayer() {
        // Releases the player, detaches the state callback, and takes the view out of the
        // container, in that order.
        this.playerView.destroy();
        this.playerView.setToNativePlayCallback(null);
        this.playerViewContainer.removeView(this.playerView);
    }

    public long getDuration() {
        if (null != this.playerView) {
            return this.playerView.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public void init() {
        this.playerView = createPlayerViewAndAdd2Container(this.playerViewContainer);
        this.playerView.setToNativePlayCallback(this.playerStateCallback);
        this.playerView.setIsMute(this.mute);
        this.playerView.setIsRepeat(this.loop);
        this.playerView.setSceneId(sceneId);
        this.playerView.setBizId(bizId);
        // A timeout of zero or less leaves the player's own default in place.
        if (timeout > 0) {
            this.playerView.setTimeout(timeout);
        }
        // 如果有mmsData，使用mmsData对象
        if (!TextUtils.isEmpty(mmsData)) {
            try {
                MmsData data = new Gson().fromJson(mmsData, MmsData.class);
                this.playerView.setMmsData(data);
            } catch (Exception e) {
                printStackTraceShielded(e);
                ExceptionReporter.INSTANCE.report(e);
                this.playerView.setSource(this.url);
            }
        } else {
            this.playerView.setSource(this.url);
        }
        this.playerView.addBusinessAbTest("platform:dre");
    }

    public boolean isMute() {
        return this.mute;
    }

    /**
     * Keeps the flag in step with the view, so isMute reflects the last value that was applied.
     */
    public void setMute(boolean mute) {
        this.mute = mute;
        this.playerView.setIsMute(mute);
    }

    public void setVideoGravity(int videoGravity) {
        if (this.playerView != null) {
            this.playerView.setVideoGravity(videoGravity);
        }
    }

    @Override
    public void start() {
        // 先调用mmsplayer的生命周期接口
        this.playerView.onAfterUpdateTransaction();
        this.playerView.play();
    }

    @Override
    public void stop() {
        // Pauses and rewinds to 0, so the next start plays from the beginning rather than
        // resuming.
        this.playerView.pause();
        this.playerView.seekTo(0);
    }

    /**
     * 堆栈打印已被屏蔽，异常被忽略
     */
    public static void printStackTraceShielded(Exception e) {
    }

    public Context getContext() {
        return this.context;
    }

    public long getPosition() {
        if (this.playerView != null) {
            return this.playerView.getCurrentPosition();
        }
        return 0;
    }

    public void pause() {
        this.playerView.pause();
    }

    public void resume() {
        this.playerView.resume();
    }

    @Override
    public void seek2(int position) {
        this.playerView.seekTo(position);
    }
}
