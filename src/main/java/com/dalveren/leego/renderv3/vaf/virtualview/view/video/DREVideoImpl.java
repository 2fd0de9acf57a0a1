package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.leego.renderv3.vaf.virtualview.template.GXVideoConfig;
import com.dalveren.leego.renderv3.vaf.virtualview.view.image.DRENativeImage;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

/**
 * Native view of a DRE video node. It holds one Player built from the node's video config, shows
 * the mute or unmute button node matching the player's mute state, and reports the player's
 * states to its status listener as VideoInfo for the hosting virtual view.
 */
public class DREVideoImpl extends FrameLayout implements PlayerListener {

    private final VafContext vafContext;
    private DREStatusListener statusListener;
    private GXVideoConfig videoModel;
    private String ubtOperationData;
    private DREViewBase virtualView;
    private DRENativeImage muteButtonNode;
    private DRENativeImage unMuteButtonNode;
    private Player player;
    private boolean useStandAlongPlayController = true;
    private boolean mute = true;
    private String operation = "";
    private String observeEventType;
    private String observeNodeId;

    public DREVideoImpl(Context context, VafContext vafContext) {
        super(context);
        this.vafContext = vafContext;
    }

    public VafContext getVafContext() {
        return vafContext;
    }

    public DREStatusListener getStatusListener() {
        return statusListener;
    }

    public void setStatusListener(DREStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public GXVideoConfig getVideoModel() {
        return videoModel;
    }

    public String getUbtOperationData() {
        return ubtOperationData;
    }

    /**
     * A video under the standalone play controller is started and stopped by the list's
     * controller; highlight videos turn it off and are driven by their module instead.
     */
    public void setUseStandAlongPlayController(boolean use) {
        this.useStandAlongPlayController = use;
    }

    public void setVirtualView(DREViewBase virtualView) {
        this.virtualView = virtualView;
    }

    public DREViewBase getVirtualView() {
        return virtualView;
    }

    public void setVVNode(DRENativeImage muteButtonNode, DRENativeImage unMuteButtonNode) {
        this.muteButtonNode = muteButtonNode;
        this.unMuteButtonNode = unMuteButtonNode;
    }

    /**
     * Adds the two button views above the player; a click on either toggles the mute state.
     */
    public void initVVNode() {
        addButton(muteButtonNode);
        addButton(unMuteButtonNode);
        updateMuteButton();
    }

    private void addButton(DRENativeImage node) {
        if (node == null || node.getNativeView() == null) {
            return;
        }
        View button = node.getNativeView();
        if (button.getParent() instanceof ViewGroup) {
            ((ViewGroup) button.getParent()).removeView(button);
        }
        addView(button, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        button.setOnClickListener(v -> setMute(!mute));
    }

    private void updateMuteButton() {
        boolean show = videoModel != null && videoModel.getShowMuteButton();
        if (muteButtonNode != null && muteButtonNode.getNativeView() != null) {
            muteButtonNode.getNativeView().setVisibility(show && mute ? View.VISIBLE : View.GONE);
        }
        if (unMuteButtonNode != null && unMuteButtonNode.getNativeView() != null) {
            unMuteButtonNode.getNativeView().setVisibility(show && !mute ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Binds a video config. A config naming another video (id or url) replaces the player; the
     * same video keeps its player and only takes the new mute state.
     */
    public void setViewModel(GXVideoConfig model, String ubtOperationData) {
        this.ubtOperationData = ubtOperationData;
        GXVideoConfig old = this.videoModel;
        this.videoModel = model;
        this.mute = model.getMute();
        boolean sameVideo = old != null && player != null
                && TextUtils.equals(old.getVideoId(), model.getVideoId())
                && TextUtils.equals(old.getUrl(), model.getUrl());
        if (sameVideo) {
            player.setMute(mute);
        } else {
            destroyVideoPlayer();
            player = new Player(this, model.getUrl(), model.getMute(), model.getLoop(), model.getMmsData(),
                    model.getSceneId(), model.getBizId(), model.getTimeOut(), this, vafContext);
            player.init();
        }
        updateMuteButton();
    }

    public void setObserveData(String eventType, String nId) {
        this.observeEventType = eventType;
        this.observeNodeId = nId;
    }

    public String getObserveEventType() {
        return observeEventType;
    }

    public String getObserveNodeId() {
        return observeNodeId;
    }

    public boolean canBeAutoPlayed() {
        return useStandAlongPlayController && videoModel != null
                && (videoModel.getAutoplay() || videoModel.getAlwaysAutoplay());
    }

    public void start() {
        if (player != null) {
            operation = "start";
            player.start();
        }
    }

    public void stop() {
        if (player != null) {
            operation = "stop";
            player.stop();
            notifyStatus(Status.STOP);
        }
    }

    public void pause() {
        if (player != null) {
            operation = "pause";
            player.pause();
        }
    }

    public void resume() {
        if (player != null) {
            operation = "resume";
            player.resume();
        }
    }

    public void seek2(int position) {
        if (player != null) {
            player.seek2(position);
        }
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        if (player != null) {
            player.setMute(mute);
        }
        updateMuteButton();
    }

    public boolean isMute() {
        return mute;
    }

    /**
     * Destroys the player, if any, and reports the release.
     */
    public void destroyVideoPlayer() {
        if (player == null) {
            return;
        }
        Player old = player;
        player = null;
        try {
            old.destroyVideoPlayer();
        } catch (Exception e) {
            Player.printStackTraceShielded(e);
        }
        operation = "release";
        notifyStatus(Status.RELEASE, old.getPosition(), old.getDuration());
    }

    private VideoInfo videoInfo(long position, long duration) {
        GXVideoConfig model = videoModel;
        if (model == null) {
            return new VideoInfo(null, mute, false, operation, position, duration, null);
        }
        return new VideoInfo(model.getUrl(), mute, model.getLoop(), operation, position, duration, model.getVideoId());
    }

    private enum Status { READY, START, PAUSE, STOP, COMPLETE, RELEASE, PROGRESS, ERROR, BUFFERING, BUFFER_END }

    private void notifyStatus(Status status) {
        Player current = player;
        notifyStatus(status, current == null ? 0 : current.getPosition(), current == null ? 0 : current.getDuration());
    }

    private void notifyStatus(Status status, long position, long duration) {
        DREStatusListener listener = statusListener;
        if (listener == null) {
            return;
        }
        VideoInfo info = videoInfo(position, duration);
        switch (status) {
            case READY: listener.onReady(info, vafContext, virtualView); break;
            case START: listener.onStart(info, vafContext, virtualView); break;
            case PAUSE: listener.onPause(info, vafContext, virtualView); break;
            case STOP: listener.onStop(info, vafContext, virtualView); break;
            case COMPLETE: listener.onComplete(info, vafContext, virtualView); break;
            case RELEASE: listener.onRelease(info, vafContext, virtualView); break;
            case PROGRESS: listener.onProgress(info, vafContext, virtualView); break;
            case ERROR: listener.onError(info, vafContext, virtualView); break;
            case BUFFERING: listener.onBuffering(info, vafContext, virtualView); break;
            case BUFFER_END: listener.onBufferEnd(info, vafContext, virtualView); break;
        }
    }

    @Override
    public void onVideoUrlChanged(UrlResult urlResult) {
    }

    @Override
    public void onTaskKeyUpdate(String keyId) {
    }

    @Override
    public void onBuffering() {
        notifyStatus(Status.BUFFERING);
    }

    @Override
    public void onPause() {
        notifyStatus(Status.PAUSE);
    }

    @Override
    public void onPlaying() {
        notifyStatus(Status.START);
    }

    @Override
    public void onEnd() {
        operation = "complete";
        notifyStatus(Status.COMPLETE);
    }

    @Override
    public void onError(int errorType, String message) {
        operation = "error";
        notifyStatus(Status.ERROR);
    }

    @Override
    public void onFirstFrameReady() {
        notifyStatus(Status.READY);
    }

    @Override
    public void onPlayingWithParam(String model, long position) {
    }

    @Override
    public void onProgress(int position, int bufferPercentage) {
        Player current = player;
        notifyStatus(Status.PROGRESS, position, current == null ? 0 : current.getDuration());
    }

    @Override
    public void onBufferEnd() {
        notifyStatus(Status.BUFFER_END);
    }
}
