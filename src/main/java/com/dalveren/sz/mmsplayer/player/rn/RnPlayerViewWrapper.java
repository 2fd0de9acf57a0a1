/*
 * Hosts one media player view inside a FrameLayout and adapts it to per-property calls, such as
 * those from a React view manager. Each setter writes its value into playerBuilder and also
 * forwards it to the live RnMmsPlayer when one exists, so values set before the player exists are
 * not lost. prepareInternal is the entry point: on its first run it resolves the player type,
 * inflates the matching player view as a child, then creates the player, replays every stored
 * value into it and calls tryPrepare. Playback calls (play, pause, seekTo, stop, suspend) do
 * nothing when there is no player. destroy reports play stats, hands the pooled engine back to
 * PlayerPool and drops the player; setAutoPlayControlInfo can move preparation under an
 * AutoPlayControlStrategy.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.beeasy.toppay.R;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.exoplayer2.ui.SurfaceOnlyPlayerView;
import com.dalveren.sz.mmsplayer.PlayerTypeConfig;
import com.dalveren.sz.mmsplayer.autoplay.AutoPlayIndex;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayControlStrategy;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayManager;
import com.dalveren.sz.mmsplayer.autoplay.player.AutoPlayHolder;
import com.dalveren.sz.mmsplayer.autoplay.util.SoftSparseArray;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayer.network.SoftCallbackRegistry;
import com.dalveren.sz.mmsplayer.player.common.PlayerView2;
import com.dalveren.sz.mmsplayer.player.control.MmsPlayCheck;
import com.dalveren.sz.mmsplayer.player.exoplayer.ExoPlayerView;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerPool;
import com.dalveren.sz.mmsplayer.player.exoplayer.SimplifyExoPlayerView;
import com.dalveren.sz.mmsplayer.player.liveplayer.VodPlayerView;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.player.playerview.VideoModel;
import com.dalveren.sz.mmsplayer.player.playerview.capture.CaptureCallback;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayStatsUpdateTask;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterData;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.ReportWorker;
import com.dalveren.sz.mmsplayer.player.rn.placeholder.PlaceHolderAttribute;
import com.dalveren.sz.mmsplayer.player.rn.placeholder.PlaceHolderPlayerListener;
import com.dalveren.sz.mmsplayer.player.rn.placeholder.PlaceHolderShowListener;
import com.dalveren.sz.mmsplayer.player.rn.placeholder.PlaceHolderView;
import com.dalveren.sz.mmsplayer.urlgenerate.MmsData;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayer.util.TimeUtil2;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class RnPlayerViewWrapper extends FrameLayout {

    private static final String TAG = "RnMmsPlayerViewWrapper";
    /**
     * Re-measures the wrapper at exactly its current width and height and lays it out at its
     * current bounds, so children inflated or changed after the host's own layout pass still get
     * sized and placed.
     */
    private final Runnable measureAndLayout = () -> measureAndLayoutSelf();
    /**
     * Set once by prepareInternal after the player view is chosen; destroy does not reset it, so a
     * later prepare reuses the existing playerView and only creates a new player.
     */
    private boolean initialized = false;
    /**
     * Null until initPlayer runs and again after destroy; checkPlayer and every forwarding setter
     * test this field.
     */
    public RnMmsPlayer player;
    /**
     * Inflated as a child of this wrapper by initPlayerView and passed to each new RnMmsPlayer; it
     * outlives destroy.
     */
    public PlayerView2 playerView;

    /**
     * 存储view的属性, 在player重建的时候填充到player中,
     * 避免player为null 的情况下, 对view的配置调用失败, 导致业务方的配置无效.
     */
    public RnPlayerState playerBuilder = new RnPlayerState();

    // use auto play
    // 是否使用 autoplay
    private boolean mIsUseAutoPlay = false;
    // auto play bucketId
    private int mPageControlId = -1;
    // auto play indexPath
    private AutoPlayIndex mIndexPath = null;

    /**
     * Created lazily by initOrUpdatePlaceHolderIfNeed the first time a placeholder attribute is
     * present.
     */
    public PlaceHolderView placeHolderView;
    /**
     * Built by setPlaceHolder from a map; null means no placeholder and makes the next prepare
     * clear an existing one.
     */
    private PlaceHolderAttribute placeHolderAttribute;
    /**
     * Handed to the placeholder player and show listeners in initPlayer, which call it to toggle
     * the placeholder; the null checks cover players whose events arrive before any placeholder
     * view exists.
     */
    private final PlaceHolderAttribute.PlaceHolderCallback placeHolderControl = new PlaceHolderAttribute.PlaceHolderCallback() {
        @Override
        public void onHide() {
            if (RnPlayerViewWrapper.this.placeHolderView != null) {
                RnPlayerViewWrapper.this.placeHolderView.setVisibility(GONE);
            }
        }

        @Override
        public void onShow() {
            if (RnPlayerViewWrapper.this.placeHolderView != null) {
                RnPlayerViewWrapper.this.placeHolderView.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Parsed from the scene's configured SDK type string; it keeps its previous value, 0 at first,
     * when that string is missing or not a number.
     */
    private int playerType = 0;

    /**
     * Same value videoGravityToResizeMode gives for gravity 0 or any unknown gravity.
     */
    private static final int DEFAULT_RESIZE_MODE = 4;
    private int mResizeMode = DEFAULT_RESIZE_MODE;
    /**
     * Accumulates every addBusinessAbTest call; a repeated key keeps only its latest value.
     */
    private final Map<String, String> mBusinessAbTestMap = new HashMap<>();

    static {
        // 在原生view初始化前保证mms handler存在
        Handler handler = TimeUtil2.mainHandler;
        Runnable initRunnable = TimeUtil2.tickRunnable;
        // The remove before the post means a tick already waiting on the main handler is replaced
        // rather than doubled when this class loads.
        handler.removeCallbacks(initRunnable);
        handler.post(initRunnable);
    }

    // 堆栈输出已被屏蔽
    public static void printStackTraceSafely(Exception e) {
    }

    public RnPlayerViewWrapper(@NonNull Context context) {
        this(context, null);
    }

    public RnPlayerViewWrapper(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here and create nothing; the player view and player are built later by
     * prepareInternal.
     */
    public RnPlayerViewWrapper(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Attach and detach only log; neither creates nor releases the player.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        MmsLogger.logWithTag(TAG, "onAttachedToWindow initialized：" + initialized + ",wrapper:" + (this.hashCode()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MmsLogger.logWithTag(TAG, "onDetachedFromWindow initialized：" + initialized + ",wrapper:" + (this.hashCode()));
    }

    /**
     * Exact specs force the current size onto the wrapper and its children, regardless of what
     * they would request.
     */
    private void measureAndLayoutSelf() {
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Each layout request also posts the self-measure, so the wrapper lays itself out on the
        // next main-thread turn even when no outer pass follows.
        post(measureAndLayout);
    }

    /**
     * Returns null whenever the wrapper was built with a context that is not a ThemedReactContext.
     */
    private ThemedReactContext getThemedReactContext() {
        if (getContext() instanceof ThemedReactContext) {
            return (ThemedReactContext) getContext();
        }
        return null;
    }

    /**
     * A non-forced, non-joint prepare, so it does nothing while autoplay control is on for this
     * wrapper.
     */
    public void onAfterUpdateTransaction() {
        prepareInternal(false, false);
    }

    /**
     * Skips the type lookup, the initialized flag, the placeholder and the autoplay check: the
     * given type is used as is and a fresh view and player replace the current ones.
     */
    public void onAfterUpdateTransactionForTestOnly(int playerType) {
        initPlayerView(playerType);
        initPlayer(playerType);
        try {
            playerView.setResizeMode(mResizeMode);
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "#onAfterUpdateTransaction setResizeMode");
        }
        if(player != null) {
            player.tryPrepare(false);
        }
    }

    /**
     * force bypasses the autoplay guard, which is how an autoplay strategy can still prepare this
     * view; joint is passed unchanged to tryPrepare, and play() passes true when it has to create
     * the player itself.
     */
    public void prepareInternal(boolean force, boolean joint) {
        // 使用 autoplay 控制预加载时, 非强制调用直接忽略
        if(!force && mIsUseAutoPlay) {
            return;
        }
        boolean useWarmupVideo = false;
        if (!initialized) {
            boolean hasMmsData = playerBuilder.mmsData != null;
            // If the scene has no type yet it is requested and then read again; whether mmsData is
            // set is passed along with the request.
            String type = PlayerTypeConfig.getSdkTypeForScene(playerBuilder.getUrlIndex());
            if (type == null || TextUtils.isEmpty(type)) {
                PlayerTypeConfig.requestSdkType(playerBuilder.getUrlIndex(), hasMmsData);
            }
            try {
                String currentType = PlayerTypeConfig.getSdkTypeForScene(playerBuilder.getUrlIndex());
                // A null type throws here and is caught with the parse error below, so playerType
                // stays as it was; for example a stored "3" gives 3 and a VodPlayerView, while
                // null or "x" leaves 0 and an exo view.
                Objects.requireNonNull(currentType);
                playerType = Integer.parseInt(currentType);
            } catch (Exception e) {
                printStackTraceSafely(e);
            }
            // With shouldUseWarmUpVideo returning false, the branch below always inflates a player
            // view for playerType.
            useWarmupVideo = shouldUseWarmUpVideo();
            //初始化容器, 不使用预览播放器 view
            if (useWarmupVideo) {
                useWarmUpVideo();
            } else {
                // A type outside 0 to 3 throws IllegalArgumentException out of this method before
                // initialized is set, so the next call tries again.
                initPlayerView(playerType);
            }
            // Setting the flag only after the view exists keeps the type lookup and inflation to a
            // single run per wrapper.
            initialized = true;
        }
        try {
            // Placeholder failures are logged and swallowed so they cannot stop the player from
            // being created below.
            initOrUpdatePlaceHolderIfNeed();
        } catch (Throwable e) {
            MmsLogger.errorWithThrowable(e, "initOrUpdatePlaceHolderIfNeed");
        }
        //如果需要新建player 且不使用预览容器
        if (player == null && !useWarmupVideo) {
            // Also reached after destroy, which nulls the player but keeps playerView, so the new
            // player binds to the existing view.
            initPlayer(playerType);
        }
        MmsLogger.logWithTag(TAG,"onAfterUpdateTransaction, wrapper = " + RnPlayerViewWrapper.this.hashCode() + ", player = " + (player == null ? null : player.hashCode()));
        if (!useWarmupVideo) {
            try {
                // Applied on every prepare, so a setVideoGravity call takes effect at the next
                // prepare and not before.
                playerView.setResizeMode(mResizeMode);
            }catch (Throwable e){
                MmsLogger.warn("#onAfterUpdateTransaction setResizeMode", e);
            }
        }
        if (player != null) {
            // player can only be null here on the warm-up path, where no player is created.
            player.tryPrepare(joint);
        }
    }

    /**
     * 预览容器已禁用, 总是返回 false
     */
    private boolean shouldUseWarmUpVideo() {
        RnPlayerState playerBuilder = this.playerBuilder;
        MmsData mmsData = playerBuilder.mmsData;
        String source = playerBuilder.source;
        MmsLogger.error("shouldUseWarmUpVideo warmUpVideoView return false, one of [warmUpVideoView, warmUpVideoView.player, warmUpVideoView.playerView, warmUpVideoView.playerBuilder] is null", null);
        return false;
    }

    /**
     * The player is built on the current playerView, so initPlayerView must have run first; the
     * two placeholder listeners are added before the stored listeners that
     * restoreDataFromPlayerState replays.
     */
    private void initPlayer(int playerType) {
        // Replaces any previous player reference without releasing it; destroy is the path that
        // returns a player to the pool.
        player = new RnMmsPlayer(playerView, playerType);
        PlaceHolderPlayerListener placeHolderPlayerListener = new PlaceHolderPlayerListener(placeHolderControl);
        player.callbacks.add(placeHolderPlayerListener);
        player.observers.add(new PlaceHolderShowListener(placeHolderControl));
        restoreDataFromPlayerState(playerBuilder, player);
        // A view id already set on the wrapper wins over the reactTag restored from the state.
        if (getId() != View.NO_ID) {
            player.reactTag = getId();
        }
    }

    /**
     * Replays playerBuilder into a new player. Int fields use Integer.MAX_VALUE and updateTime
     * uses -1 as "never set", and those are skipped so the player keeps its own defaults; booleans
     * are always copied. For example, if setTimeout was never called, maxIndex is still MAX_VALUE
     * and delayedTaskDelayMs is left alone.
     */
    private void restoreDataFromPlayerState(RnPlayerState playerBuilder, RnMmsPlayer player) {
        if (player == null) {
            return;
        }
        player.setMute(playerBuilder.mute);
        player.setAutoPlay(playerBuilder.autoPlay);
        player.setRepeat(playerBuilder.repeat);
        player.setIsFirstVideo(playerBuilder.firstVideo);
        player.setBusinessAbTest(playerBuilder.keyId);
        String pageName = playerBuilder.pageName;
        player.prepareOptions.pageName = pageName;
        int reactTag = playerBuilder.reactTag;
        if (reactTag != Integer.MAX_VALUE) {
            player.reactTag = reactTag;
        }
        int maxIndex = playerBuilder.maxIndex;
        if (maxIndex != Integer.MAX_VALUE) {
            // maxIndex is the field setTimeout fills, so this restores the timeout.
            player.delayedTaskDelayMs = maxIndex;
        }
        int format = playerBuilder.format;
        if (format != Integer.MAX_VALUE) {
            player.urlType = format;
        }
        long updateTime = playerBuilder.updateTime;
        if (updateTime != -1) {
            player.startTime = updateTime;
        }
        String desc = playerBuilder.desc;
        if (desc != null) {
            player.customParam = desc;
        }
        int flag = playerBuilder.flag;
        // Only bit 0 of the flag matters, and it can only switch the interceptor on, never off.
        if (flag != Integer.MAX_VALUE && (flag & 1) == 1) {
            player.playInterceptor.enabled = true;
        }
        String vid = playerBuilder.vid;
        if (vid != null) {
            player.pendingTraceId = vid;
        }
        String source = playerBuilder.source;
        if (source != null) {
            player.setSourceUrl(source);
        }
        MmsData mmsData = playerBuilder.mmsData;
        if (mmsData != null) {
            player.setMmsData(mmsData);
        }
        int sceneId = playerBuilder.sceneId;
        if (sceneId != Integer.MAX_VALUE) {
            player.setSceneId(sceneId);
        }
        int bizId = playerBuilder.bizId;
        if (bizId != Integer.MAX_VALUE) {
            player.setBizId(bizId);
        }
        int pageId = playerBuilder.pageId;
        if (pageId != Integer.MAX_VALUE) {
            player.setPageId(pageId);
        }
        PlayerListener listener = playerBuilder.listener;
        if (listener != null) {
            player.externalListener = listener;
        }
        // The pending lists keep every listener ever added, so a recreated player gets all of them
        // again; destroy replaces playerBuilder and so empties these lists.
        for (PlayerListener pendingListener : playerBuilder.pendingListeners) {
            player.callbacks.add(pendingListener);
        }
        for (StringCallback stringCallback : playerBuilder.pendingCallbacks) {
            player.observers.add(stringCallback);
        }
        StringCallback viewAdapter = playerBuilder.viewAdapter;
        if (viewAdapter != null) {
            player.viewAdapter = viewAdapter;
        }
        Pair<String, Integer> errorInfo = playerBuilder.errorInfo;
        // An id of -1 means setSurfaceViewVisibility never stored an error; the stored one is
        // reported through the player view only once a media player exists.
        if (errorInfo.second != -1) {
            if (player.mediaPlayer != null) {
                player.playerView.reportError(errorInfo.second, errorInfo.first);
            }
        }
    }

    /**
     * True means there is no player; every caller treats true as "return early".
     */
    private boolean checkPlayer() {
        return player == null;
    }

    // 与预览容器绑定
    private void initFromNativePlayer() {
        // Any failure while taking over a warm-up view is logged and swallowed.
        try {
            bridgingWarmUpView(null);
        } catch (Throwable throwable) {
            MmsLogger.errorWithThrowable(throwable, "initFromNativePlayer failed isCancel false");
        }
    }

    // 将预览容器中的播放器视图转移到当前view
    private void bridgingWarmUpView(RnPlayerViewWrapper warmUpView) {
        // Moves the warm-up wrapper's player view into this wrapper at full size;
        // detachViewFromParent removes it without a layout pass on the old parent. A view of any
        // other type is left where it is.
        PlayerView2 warmPlayerView = warmUpView.playerView;
        if (warmPlayerView instanceof ExoPlayerView) {
            MmsLogger.logWithTag(TAG,"preloader--- bridgingWarmUpView " + getId() + " ExoPlayerView");
            ExoPlayerView exoPlayerView = (ExoPlayerView) warmUpView.playerView;
            warmUpView.detachViewFromParent(exoPlayerView);
            addView(exoPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (warmPlayerView instanceof VodPlayerView) {
            MmsLogger.logWithTag(TAG,"preloader--- bridgingWarmUpView " + getId() + " VodPlayerView");
            VodPlayerView vodPlayerView = (VodPlayerView) warmUpView.playerView;
            warmUpView.detachViewFromParent(vodPlayerView);
            addView(vodPlayerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (warmPlayerView instanceof SimplifyExoPlayerView) {
            MmsLogger.logWithTag(TAG,"preloader--- bridgingWarmUpView " + getId() + " SimplifyExoPlayerView");
            SimplifyExoPlayerView simplifyView = (SimplifyExoPlayerView) warmUpView.playerView;
            warmUpView.detachViewFromParent(simplifyView);
            addView(simplifyView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    private void clearWarmUp() {
    }

    /** The posted step of useWarmUpVideo: sets the wrapper up from the native player. */
    public static void onInitCommon(RnPlayerViewWrapper wrapper) {
        wrapper.initFromNativePlayer();
    }

    private void useWarmUpVideo() {
        // Posting defers the take-over to a later main-thread turn instead of doing it inside
        // prepareInternal.
        post(() -> initFromNativePlayer());
    }


    private void resetRnViewId() {
        // 获取底层view的id交由播放器接管
        if (getId() != View.NO_ID) {
            MmsLogger.logWithTag(TAG,"preloader--- setRnViewId " + getId());
            // Expects a non-null player; callers must check first.
            player.reactTag = getId();
        }
    }

    private void setRnParamIsFirstVideo() {
        if (player != null) {
            if (playerBuilder != null) {
                player.setIsFirstVideo(playerBuilder.firstVideo);
            }
        }
    }

    /**
     * 功能：初始化占位图
     */
    private void initOrUpdatePlaceHolderIfNeed() {
        // With no attribute, an existing placeholder is bound again with a null attribute and mode
        // 1 to clear it; with no attribute and no view there is nothing to do.
        if (placeHolderAttribute == null) {
            if (placeHolderView != null) {
                // 需要清空之前的placeHolderView
                placeHolderView.bind(this, placeHolderAttribute, 1);
            }
            return;
        }

        // The placeholder view is created once and rebound with mode 0 on every later prepare, so
        // a changed attribute updates the same view.
        if (placeHolderView == null) {
            placeHolderView = new PlaceHolderView(getContext());
        }

        placeHolderView.bind(this, placeHolderAttribute, 0);
    }

    /**
     * Before inflating a new view, an existing player's engine is detached from the old view and
     * all children are removed, leaving a single player view; on the first call there is no player
     * and nothing is removed.
     */
    private void initPlayerView(int type) {
        if (player != null) {
            if (player.hasPlayer()) {
                player.mediaPlayer.player.setPlayerView(null);
                // For playState 3 the engine is marked unprepared so the next tryPrepare prepares
                // it again on the new view.
                if (player.playState == 3) {
                    player.mediaPlayer.hasPrepare = false;
                }
            }
            removeAllViews();
        }
        // Types 1, 2 and 3 all take the same path: inflatePlayerView(3) lands in its default
        // branch and creates a VodPlayerView.
        switch (type) {
            case 0:
                playerView = inflatePlayerView(0);
                break;
            case 1:
            case 2:
            case 3:
                playerView = inflatePlayerView(3);
                break;
            default:
                throw new IllegalArgumentException("播放器类型错误（EXO:0/MMC:1/SHOPEE:2/TX:3），请传入正确的参数");
        }
    }

    // 视频填充方式转换为 resizeMode
    private int videoGravityToResizeMode(int videoGravity) {
        // Maps gravity 0 to 4, 1 to 0, 2 to 3, and every other value to 4, the default resize
        // mode.
        final int resizeMode;
        switch (videoGravity) {
            case 0:
                resizeMode = 4;
                break;
            case 1:
                resizeMode = 0;
                break;
            case 2:
                resizeMode = 3;
                break;
            default:
                resizeMode = 4;
                break;
        }
        return resizeMode;
    }

    /**
     * Stored only; prepareInternal applies it to the player view.
     */
    public void setVideoGravity(int videoGravity) {
        mResizeMode = videoGravityToResizeMode(videoGravity);
    }

    /**
     * exoplayer绑定surface
     */
    private boolean isUseSurfaceType() {
        // The "surface_view" override, matched ignoring case, always wins. Otherwise only url
        // indexes other than 12401 consult the cloud config, and a missing config or a count of
        // zero gives false.
        if ("surface_view".equalsIgnoreCase(playerBuilder.taskKey)) {
            return true;
        }
        if (playerBuilder.getUrlIndex() != 12401) {
            MmsPlayerConfigModel config = CloudConfigLoader.config;
            return config != null && config.isUseSurfaceView > 0;
        }
        return false;
    }

    /**
     * core绑定surface
     */
    private boolean isCoreUseSurfaceType() {
        // For url index 12401 both the "surface_view" override and the experiment value "yes" are
        // needed; an exception reading the experiment counts as no. Other indexes ignore the
        // override and follow PlayerTypeConfig.
        if ("surface_view".equalsIgnoreCase(playerBuilder.taskKey)
                && playerBuilder.getUrlIndex() == 12401) {
            //核心主动绑定surface
            boolean useSurface = false;
            try {
                useSurface = "yes".equals(PlayerExperimentConfig.getSurfaceViewConfig());
            } catch (Throwable e) {
                NetworkLogger.logDebug("MMSSPABTestUtilsV2", "useSurfaceView " + e);
            }
            return useSurface;
        } else if (playerBuilder.getUrlIndex() != 12401){
            //后台配业务设置surface
            return PlayerTypeConfig.useSurfaceView();
        }
        return false;
    }

    /**
     * Every branch inflates with this wrapper as root and attachToRoot true, so inflate returns
     * the wrapper and findViewById locates the new view among its children.
     */
    private PlayerView2 inflatePlayerView(int playerType) {
        LayoutInflater inflater;
        switch (playerType) {
            case 0:
                // The config is loaded on demand and read again; if it is still null, the
                // simplified view is skipped and the surface choice falls back to false unless the
                // override is set.
                if (CloudConfigLoader.config == null) {
                    CloudConfigLoader.loadConfig();
                }
                MmsPlayerConfigModel config = CloudConfigLoader.config;
                if (config != null && config.toggleUseSimplifyView) {
                    // The surface choice is set on SurfaceOnlyPlayerView as a static setting
                    // before the simplified layout is inflated.
                    SurfaceOnlyPlayerView.setUseSurfaceView(isUseSurfaceType());
                    inflater = LayoutInflater.from(getContext());
                    SimplifyExoPlayerView playerView = inflater.inflate(
                            R.layout.layout_simplify_exoplayer, RnPlayerViewWrapper.this, true)
                            .findViewById(R.id.rn_simplify_exo_player_view);
                    return playerView;
                }
                if (isUseSurfaceType()) {
                    inflater = LayoutInflater.from(getContext());
                    ExoPlayerView playerView = inflater.inflate(R.layout.layout_exoplayer_surface,
                            RnPlayerViewWrapper.this, true).findViewById(R.id.rn_exo_player_view_with_surface);
                    return playerView;
                } else {
                    inflater = LayoutInflater.from(getContext());
                    ExoPlayerView playerView = inflater.inflate(R.layout.layout_exoplayer_texutre,
                            RnPlayerViewWrapper.this, true).findViewById(R.id.rn_exo_player_view_with_texture);
                    return playerView;
                }
            // Reached for every type but 0; initPlayerView only passes 3 here.
            default:
                if (isCoreUseSurfaceType()) {
                    inflater = LayoutInflater.from(getContext());
                    VodPlayerView vodView = inflater.inflate(R.layout.layout_vodplayer_simple_surface, RnPlayerViewWrapper.this,
                            true).findViewById(
                            R.id.rn_vod_player_view_with_surface);
                    return vodView;
                } else {
                    inflater = LayoutInflater.from(getContext());
                    VodPlayerView vodView = inflater.inflate(R.layout.layout_vodplayer, RnPlayerViewWrapper.this,
                            true).findViewById(
                            R.id.rn_vod_player_view_with_texture);
                    // Only the texture variant is made visible explicitly.
                    vodView.setVisibility(View.VISIBLE);
                    return vodView;
                }
        }
    }

    private String getSource() {
        return playerBuilder.source;
    }

    /**
     * Each placeholder key is optional and falls back to null, 0 or false. A value of the wrong
     * type throws inside the try, leaving the fields read before it set and the later ones at
     * their defaults, and that partial attribute is still stored. A null or empty map stores null,
     * which clears the placeholder at the next prepare.
     */
    public void setPlaceHolder(Map<String, Object> map) {
        PlaceHolderAttribute attribute;
        if (map != null && !map.isEmpty()) {
            attribute = new PlaceHolderAttribute();
            try {
                attribute.placeHolderBitmap = map.containsKey("coverBitmap") ? (Bitmap) map.get("coverBitmap") : null;
                attribute.placeHolderUrl = map.containsKey("placeHolderUrl") ? (String) map.get("placeHolderUrl") : null;
                attribute.placeHolderWidth = map.containsKey("placeHolderWidth") ? ((Number) map.get("placeHolderWidth")).intValue() : 0;
                attribute.placeHolderHeight = map.containsKey("placeHolderHeight") ? ((Number) map.get("placeHolderHeight")).intValue() : 0;
                attribute.placeHolderMarginTop = map.containsKey("placeHolderMarginTop") ? ((Number) map.get("placeHolderMarginTop")).intValue() : 0;
                attribute.placeHolderBackgroundColor = map.containsKey("placeHolderBackgroundColor") ? (String) map.get("placeHolderBackgroundColor") : null;
                attribute.coverText = map.containsKey("coverText") ? (String) map.get("coverText") : null;
                attribute.coverTextSize = map.containsKey("coverTextSize") ? ((Number) map.get("coverTextSize")).intValue() : 0;
                attribute.coverMarginTop = map.containsKey("coverMarginTop") ? ((Number) map.get("coverMarginTop")).intValue() : 0;
                attribute.coverTextColor = map.containsKey("coverTextColor") ? (String) map.get("coverTextColor") : null;
                attribute.coverTextBold = map.containsKey("coverTextBold") && (Boolean) map.get("coverTextBold");
                attribute.placeHolderDrawable = map.containsKey("coverDrawable") ? (Drawable) map.get("coverDrawable") : null;
                attribute.placeHolderResId = map.containsKey("coverResId") ? ((Integer) map.get("coverResId")).intValue() : 0;
                attribute.imageId = map.containsKey("imageId") ? (String) map.get("imageId") : null;
                // The map's "bizId" and "suffix" keys fill imageScene and imageToken.
                attribute.imageScene = map.containsKey("bizId") ? (String) map.get("bizId") : null;
                attribute.imageToken = map.containsKey("suffix") ? (String) map.get("suffix") : null;
            } catch (Throwable e) {
                MmsLogger.errorWithThrowable(e, "buildPlaceHolderAttrFromMap");
            }
        } else {
            attribute = null;
        }
        // Stored only; initOrUpdatePlaceHolderIfNeed applies it during prepareInternal.
        placeHolderAttribute = attribute;
        MmsLogger.logWithTag(TAG, "setPlaceHolder: " + placeHolderAttribute);
    }

    /**
     * Read only while the player view is inflated, so a change after the first prepare does not
     * change the existing view.
     */
    public void setPlayerViewSurfaceType(String type) {
        MmsLogger.logWithTag(TAG, "setPlayerViewType: " + type);
        playerBuilder.taskKey = type;
    }

    /**
     * Every setter below follows one pattern: store in playerBuilder so a later player gets the
     * value, and forward it to the current player when there is one.
     */
    public void setSource(String source) {
        playerBuilder.source = source;
        if (player != null) {
            player.setSourceUrl(source);
        }
    }

    public void setToNativePlayCallback(PlayerListener callback) {
        playerBuilder.listener = callback;
        if (player != null) {
            player.externalListener = callback;
        }
    }

    public void addPlayerStateCallback(@NonNull PlayerListener listener) {
        playerBuilder.pendingListeners.add(listener);
        if (player != null) {
            player.callbacks.add(listener);
        }
    }

    public void addPlayRecycleCallback(@NonNull StringCallback callback) {
        playerBuilder.pendingCallbacks.add(callback);
        if (player != null) {
            player.observers.add(callback);
        }
    }

    public void setNativePlayRecycleCallback(StringCallback callback) {
        playerBuilder.viewAdapter = callback;
        if (player != null) {
            player.viewAdapter = callback;
        }
    }

    public void setFormat(int format) {
        playerBuilder.format = format;
        if (player != null) {
            player.urlType = format;
        }
    }

    /**
     * The timeout is kept in the state's maxIndex field and applied as the player's
     * delayedTaskDelayMs.
     */
    public void setTimeout(int timeout) {
        playerBuilder.maxIndex = timeout;
        if (player != null) {
            player.delayedTaskDelayMs = timeout;
        }
    }

    public void setUpdateTime(long updateTime) {
        playerBuilder.updateTime = updateTime;
        if (player != null) {
            player.startTime = updateTime;
        }
    }

    public void setMmsTag(String desc) {
        MmsLogger.logWithTag(TAG, "setMmsTag: " + desc);
        playerBuilder.desc = desc;
        if (player != null) {
            player.customParam = desc;
        }
    }

    /**
     * Bit 0 enables the play interceptor; a flag without that bit leaves the current setting
     * unchanged.
     */
    public void setFlag(int flag) {
        playerBuilder.flag = flag;
        if (player != null && (flag & 1) == 1) {
            player.playInterceptor.enabled = true;
        }
    }

    public void setVid(String vid) {
        playerBuilder.vid = vid;
        if (player != null) {
            player.pendingTraceId = vid;
        }
    }

    public void setPageName(String pageName) {
        MmsLogger.logWithTag(TAG, "setPageName: " + pageName);
        playerBuilder.pageName = pageName;
        if (player != null) {
            player.prepareOptions.pageName = pageName;
        }
    }

    public void setPageId(int pageId) {
        playerBuilder.pageId = pageId;
        if (player != null) {
            player.setPageId(pageId);
        }
    }

    public void setMmsData(MmsData mmsData) {
        playerBuilder.mmsData = mmsData;
        if (player != null) {
            player.setMmsData(mmsData);
        }
    }

    /**
     * The id is stored as reactTag in the state and copied to the player, and initPlayer also
     * copies it when the player is created.
     */
    @Override
    public void setId(int id) {
        super.setId(id);
        playerBuilder.reactTag = getId();
        if (player != null) {
            player.reactTag = getId();
        }
    }

    public void setSceneId(int sceneId) {
        playerBuilder.sceneId = sceneId;
        if (player != null) {
            player.setSceneId(sceneId);
        }
    }

    public void setBizId(int bizId) {
        playerBuilder.bizId = bizId;
        if (player != null) {
            player.setBizId(bizId);
        }
    }

    public void setIsMute(boolean isMute) {
        playerBuilder.mute = isMute;
        if (player != null) {
            player.setMute(isMute);
        }
    }

    public void setIsRepeat(boolean isRepeat) {
        playerBuilder.repeat = isRepeat;
        if (player != null) {
            player.setRepeat(isRepeat);
        }
    }

    public void setIsFirstVideo(boolean isFirst) {
        playerBuilder.firstVideo = isFirst;
        if (player != null) {
            player.setIsFirstVideo(isFirst);
        }
    }

    public void setAutoPlay(boolean isAutoPlay) {
        playerBuilder.autoPlay = isAutoPlay;
        if (player != null) {
            player.setAutoPlay(isAutoPlay);
        }
    }

    /**
     * Returns the player's playState, or -1 with no player; stop treats a playState of 0 as the
     * exo player.
     */
    public int getSdkType() {
        if (checkPlayer()) {
            return -1;
        }
        return player.playState;
    }

    public void suspend() {
        if (checkPlayer()) {
            return;
        }
        RnMmsPlayer player = this.player;
        MmsLogger.logWithTag(player.logTag, "#suspend@" + PlayerUtils.playerTypeName(player.playState) + "_"
                + player.hashCode() + ", @internalPlayer_" + player.getPlayerHash());
        // If the pool no longer holds an engine for this playState and keyId, it is left alone;
        // otherwise the engine's state is cleared.
        if (PlayerPool.getInstance().find(player.playState, player.videoModel.keyId) == null) {
            MmsLogger.logWithTag(player.logTag, "#pause already reused, return");
        } else if (player.hasPlayer()) {
            player.mediaPlayer.player.clearState();
        }
    }

    /**
     * When no player exists yet, a joint, non-forced prepare is tried first; under autoplay
     * control that prepare returns at once and play does nothing.
     */
    public void play() {
        boolean canPlay = true;
        if (checkPlayer()) {
            prepareInternal(false, true);
        }
        if (checkPlayer()) {
            return;
        }
        RnMmsPlayer player = this.player;
        MmsPlayCheck playCheck = player.mmsPlayCheck;
        if (playCheck != null) {
            // When restriction checks are enabled, the check's report message is written to both
            // reporter fields before the forbidden test; a forbidden play returns without any
            // callback.
            if (CloudConfigLoader.isRestrictAndCheckEnabled()) {
                PlayerReporterData reporterState = playCheck.reporter;
                String checkInfo = reporterState.extraInfo = playCheck.buildReportMessage();
                reporterState.playerInfo.extraInfo = checkInfo;
                canPlay = !playCheck.restrictConfig.isForbiddenPlay();
            }
            if (!canPlay) {
                return;
            }
            // 播放前检查, 不满足条件时交由拦截器处理
            Pair checkResult = player.mmsPlayCheck.validate();
            // A non-zero first value in the validation pair sends its code and message to the play
            // interceptor instead of playing.
            if (((Integer) checkResult.first).intValue() != 0) {
                player.playInterceptor.onIntercepted((Integer) checkResult.first, (String) checkResult.second, player);
                return;
            }
        }
        player.play();
    }

    public void pause() {
        if (checkPlayer()) {
            return;
        }
        player.pause();
    }

    /**
     * Stores the id and message as the error info so a later player replays it, and reports it at
     * once through the current player view.
     */
    public void setSurfaceViewVisibility(int id, String msg) {
        MmsLogger.logWithTag(TAG, "setSurfaceViewVisibility: " + id);
        playerBuilder.errorInfo = new Pair<>(msg, id);
        if (playerView != null) {
            playerView.reportError(id, msg);
        }
    }

    /**
     * Only playState 0 is stopped; for it the engine is marked unprepared so a later prepare
     * starts it again.
     */
    public void stop() {
        if (checkPlayer()) {
            return;
        }
        RnMmsPlayer player = this.player;
        if (player.playState != 0) {
            MmsLogger.logWithTag(player.logTag, "is not exoplayer, cancel stop");
        } else {
            MmsLogger.logWithTag(player.logTag, "#stop@" + PlayerUtils.playerTypeName(player.playState)
                    + ", @internalPlayer_" + player.getPlayerHash());
            if (PlayerPool.getInstance().find(player.playState, player.videoModel.keyId) == null) {
                MmsLogger.logWithTag(player.logTag, "#stop already reused, return");
            } else if (player.hasPlayer()) {
                player.mediaPlayer.player.stop();
                player.mediaPlayer.hasPrepare = false;
            }
        }
    }

    public void resume() {
        if (checkPlayer()) {
            return;
        }
        player.resume();
    }

    /**
     * playerBuilder is replaced first, so all stored values and pending listeners are dropped; the
     * placeholder is shown again even when there is no player.
     */
    public void destroy() {
        playerBuilder = new RnPlayerState();
        if (placeHolderView != null) {
            placeHolderView.setVisibility(VISIBLE);
        }
        if (checkPlayer()) {
            return;
        }
        RnMmsPlayer player = this.player;
        player.resetState();
        // The destroyed view's play session ends in its reporter.
        player.reporterData.reportEndPlay();
        // 上报播放统计
        PlayerReporterState playStats = player.vodReporter;
        if (playStats != null) {
            long startTime = player.startTime;
            // Stats are posted once per reporter: state 50 marks it as posted. With isEndReported
            // both times are endTime; otherwise the span runs from startTime, for example 1000 to
            // 5000, to endTime.
            if (startTime != 0L || player.endTime != 0L) {
                if (player.isEndReported) {
                    long endTime = player.endTime;
                    if (playStats.state != 50) {
                        ReportWorker.post(new PlayStatsUpdateTask(playStats, endTime, endTime));
                        playStats.state = 50;
                    }
                } else {
                    long endTime = player.endTime;
                    if (playStats.state != 50) {
                        ReportWorker.post(new PlayStatsUpdateTask(playStats, startTime, endTime));
                        playStats.state = 50;
                    }
                }
            }
        }
        // -1 clears any seek position that seekTo stored while the engine was not ready.
        player.lastUpdateTime = -1L;
        player.setPlayerCallback(null);
        player.mainHandler.removeCallbacksAndMessages(null);
        List<UrlResult> urlResults = player.videoModel.urlResults;
        // The callback for the current url is unregistered only when its index lies inside the url
        // list.
        if (urlResults != null) {
            int size = urlResults.size();
            VideoModel videoModel = player.videoModel;
            int currPlayUrlIndex = videoModel.currPlayUrlIndex;
            if (size > currPlayUrlIndex) {
                SoftCallbackRegistry.unregister(videoModel.urlResults.get(currPlayUrlIndex).url, false);
            }
        }
        PlayerPool pool = PlayerPool.getInstance();
        MmsLogger.logWithTag("PlayerPool", "#printPlayerList " + pool.players);
        MmsLogger.logWithTag(player.logTag, "#destroy@" + PlayerUtils.playerTypeName(player.playState)
                + ", @internalPlayer_" + player.getPlayerHash());
        // An engine the pool no longer holds under this key is not touched; otherwise it is
        // paused, resumePlayback is called, it is detached from the view and returned to the pool.
        if (PlayerPool.getInstance().find(player.playState, player.videoModel.keyId) == null) {
            MmsLogger.logWithTag(player.logTag, "#destroy already reused, return");
        } else {
            if (player.hasPlayer()) {
                player.mediaPlayer.player.pause();
                player.mediaPlayer.player.resumePlayback();
                player.mediaPlayer.player.setPlayerView(null);
            }
            PlayerPool.getInstance().returnPlayer(player.playState, player.videoModel.keyId);
        }
        // Listeners are cleared before the reference is dropped; playerView and initialized remain
        // for the next prepare.
        player.observers.clear();
        player.callbacks.clear();
        this.player = null;
    }

    /**
     * 获取当前播放进度
     */
    public long getCurrentPosition() {
        // Position and duration both read 0 when there is no player.
        if (checkPlayer()) {
            return 0L;
        }
        return player.getPosition();
    }

    /**
     * 获取总时长
     */
    public long getDuration() {
        if (checkPlayer()) {
            return 0L;
        }
        return player.getDuration();
    }

    /**
     * seek
     *
     * @param posInMs
     */
    public void seekTo(int posInMs) {
        if (checkPlayer()) {
            return;
        }
        RnMmsPlayer player = this.player;
        // The millisecond int is widened to a long for the engine calls.
        long position = posInMs;
        MmsLogger.logWithTag(player.logTag, "#seekTo@" + PlayerUtils.playerTypeName(player.playState) + " "
                + position + "ms, @internalPlayer_" + player.getPlayerHash());
        if (player.hasPlayer()) {
            // 未就绪时记录待 seek 的位置
            if (player.mediaPlayer.player.getPlayerState() != 3) {
                // While the engine state is not 3, the position is also kept as lastUpdateTime.
                player.lastUpdateTime = position;
            }
            // The seek runs only while the pool still holds an engine for this key, and a paused
            // engine is resumed first.
            if (PlayerPool.getInstance().find(player.playState, player.videoModel.keyId) != null) {
                if (!player.mediaPlayer.player.isPlaying()) {
                    player.resume();
                }
                player.mediaPlayer.player.seekTo(position);
            }
        }
    }

    /**
     * Returns null with no player, when only a plain source was set (no mmsData), when the url
     * list is empty, or when the current index is out of range, which is logged.
     */
    public UrlResult getCurrentUrlResult() {
        if (checkPlayer()) {
            return null;
        }
        if (playerBuilder.mmsData == null) {
            return null;
        }
        UrlResult result = null;
        RnMmsPlayer player = this.player;
        List<UrlResult> urlResults = player.videoModel.urlResults;
        if (urlResults != null && !urlResults.isEmpty()) {
            VideoModel videoModel = player.videoModel;
            int currPlayUrlIndex = videoModel.currPlayUrlIndex;
            if (videoModel.urlResults.size() <= currPlayUrlIndex) {
                MmsLogger.logWithTag(player.logTag, "#getCurrentUrlResult@" + PlayerUtils.playerTypeName(player.playState)
                        + " gotIllegalIndex, index:" + currPlayUrlIndex + ", urlResult.size:"
                        + player.videoModel.urlResults.size());
            } else {
                result = player.videoModel.urlResults.get(currPlayUrlIndex);
            }
        }
        return result;
    }

    /**
     * An empty string without a player; setAutoPlayControlInfo compares key ids through this
     * method.
     */
    public String getKeyId() {
        if (checkPlayer()) {
            return "";
        }
        return player.videoModel.keyId;
    }

    /**
     * New pairs are merged into the accumulated map and the whole map is written back as one
     * string into the state's keyId field. For example, a stored {a:1} plus "a:2;b:3" gives {a:2,
     * b:3} and the string "a:2;b:3", in HashMap order.
     */
    public void addBusinessAbTest(String businessAbTest) {
        MmsLogger.log(TAG + "#addBusinessAbTest, businessAbTest: " + businessAbTest);
        mBusinessAbTestMap.putAll(kvStringToMap(businessAbTest));
        String finalAbTest = mapToKvString(mBusinessAbTestMap);
        MmsLogger.debug(TAG + "#addBusinessAbTest, finalAbTest: " + finalAbTest);
        playerBuilder.keyId = finalAbTest;
        if (player != null) {
            player.setBusinessAbTest(finalAbTest);
        }
    }

    /**
     * 解析kv字符串到Map
     *
     * @param kvString k1:v1;k2:v2
     * @return Map
     */
    private Map<String, String> kvStringToMap(String kvString) {
        // A null or empty string gives an empty map.
        Map<String, String> res = new HashMap<>();
        if (!TextUtils.isEmpty(kvString)) {
            String[] kvPairs = kvString.trim().split(";");
            for (String kvPair : kvPairs) {
                if (TextUtils.isEmpty(kvPair)) {
                    continue;
                }
                // Limit -1 keeps a trailing empty value, so "k:" gives key k with value "";
                // "k:v:w" has three parts and is dropped, and "k" with no colon is dropped too.
                String[] kv = kvPair.split(":", -1);
                if (kv.length == 2) {
                    String key = kv[0].trim();
                    // Pairs whose key is empty after trimming, such as ":v", are skipped.
                    if (TextUtils.isEmpty(key)) {
                        continue;
                    }
                    String value = kv[1].trim();
                    res.put(key, value);
                }
            }
        }
        return res;
    }

    /**
     * 自动格式化map为k:v;k1:v1
     */
    private String mapToKvString(Map<String, String> maps) {
        // Keys and values are trimmed, a null or empty value becomes "", and entries with an empty
        // key are left out before the rest are joined with ";".
        List<String> res = new ArrayList<>();
        if (maps != null) {
            for (Map.Entry<String, String> entry : maps.entrySet()) {
                String k = entry.getKey();
                if (!TextUtils.isEmpty(k)) {
                    k = k.trim();
                }
                String v = entry.getValue();
                if (!TextUtils.isEmpty(v)) {
                    v = v.trim();
                } else {
                    v = "";
                }
                if (!TextUtils.isEmpty(k)) {
                    res.add(k + ":" + v);
                }
            }
        }
        return TextUtils.join(";", res);
    }

    /**
     * 使用 autoplay 控制预加载
     * # {@link AutoPlayControlStrategy#playAndPrepare(boolean)}
     *
     * @param enable    是否启用
     * @param controlId 分组id
     * @param indexPath 座标 indexPath.mRow 是同一分组中的 index
     */
    public void setAutoPlayControlInfo(boolean enable, int controlId, AutoPlayIndex indexPath) {
        // 如果之前有绑定关系，则解除绑定
        if (mPageControlId > 0 && mIndexPath != null) {
            // Any earlier binding is undone first: the holder at the old section and row loses its
            // binding, but only while it still points at this wrapper. A previous control id of 0
            // or less is never unbound.
            AutoPlayControlStrategy oldStrategy = AutoPlayManager.getInstance().strategies.get(mPageControlId);
            if (oldStrategy != null) {
                SoftSparseArray oldArray = oldStrategy.sceneLists.get(mIndexPath.mSection);
                if (oldArray != null) {
                    AutoPlayHolder oldHolder = (AutoPlayHolder) oldArray.values.get(mIndexPath.mRow);
                    if (oldHolder != null && oldHolder.getPlayer() == this) {
                        oldHolder.playerBinding = null;
                    }
                }
            }
        }

        // 本次有效才能添加 autoplay control
        if (enable && indexPath != null) {
            // useHolder becomes true only when a strategy is registered under controlId; without
            // one, autoplay stays off even though the ids below are stored.
            boolean useHolder = false;
            AutoPlayControlStrategy strategy = AutoPlayManager.getInstance().strategies.get(controlId);
            if (strategy != null) {
                // 获取当前组内 holderSparseArray
                SoftSparseArray array = strategy.sceneLists.get(indexPath.mSection);
                // The section's holder array is created on first use.
                if (array == null) {
                    // 初始化 holderSparseArray
                    array = new SoftSparseArray<>();
                    strategy.sceneLists.put(indexPath.mSection, array);
                }
                int index = indexPath.mRow;
                // 是否存在当前holder
                AutoPlayHolder holder = (AutoPlayHolder) array.values.get(index);
                // A new holder has the strategy as its listener; the new-holder path does not call
                // playAndPrepare.
                if (holder == null) {
                    // 创建 holder
                    holder = new AutoPlayHolder(this, indexPath.mRow, indexPath.mSection);
                    holder.listener = strategy;
                    // 更新 holderSparseArray
                    int key = indexPath.mRow;
                    // Removing before adding keeps each row key in the list once, and the sort
                    // keeps the keys ascending.
                    array.keys.remove(Integer.valueOf(key));
                    array.keys.add(Integer.valueOf(key));
                    array.values.put(key, holder);
                    // 排序 holderSparseArray
                    Collections.sort(array.keys);
                    array.toString();
                } else {
                    // An existing holder is rebound to this wrapper unless its binding already
                    // refers to it.
                    AutoPlayHolder.PlayerBinding binding = holder.playerBinding;
                    // 检查当前holder是否已绑定当前player, 且keyId未发生变化
                    boolean hasBinding = false;
                    if (binding != null) {
                        RnPlayerViewWrapper boundPlayer = null;
                        Reference<?> playerRef = binding.playerRef;
                        if (playerRef != null) {
                            boundPlayer = (RnPlayerViewWrapper) playerRef.get();
                        }
                        hasBinding = boundPlayer == this
                                && TextUtils.equals(boundPlayer.getKeyId(), getKeyId());
                    }
                    if (!hasBinding) {
                        // 绑定holder和player
                        holder.playerBinding = holder.new PlayerBinding(this);
                    }
                    // 当前holder处于策略的有效区间内则播放
                    AutoPlayControlStrategy.IndexPathInterval interval = strategy.indexPathInterval;
                    // Inside the strategy's current index interval, bounds included, the strategy
                    // is asked to play and prepare at once.
                    boolean isActive = holder.index >= interval.minIndexPath && holder.index <= interval.maxIndexPath;
                    if (isActive) {
                        strategy.playAndPrepare(false);
                    }
                }
                useHolder = true;
            }
            // mIsUseAutoPlay is what makes non-forced prepareInternal calls return early.
            mIsUseAutoPlay = useHolder;
            mIndexPath = indexPath;
            mPageControlId = controlId;

            // Each successful binding adds this pair to the business A/B test string.
            if (useHolder) {
                addBusinessAbTest("use_mms_autoplay_control:1");
            }
        } else {
            // Disabling keeps the previous control id and index path, whose binding was already
            // cleared above.
            mIsUseAutoPlay = false;
        }
    }

    /**
     * A null callback is ignored, and without a player view the callback fails at once.
     */
    public void requestFrameCapture(CaptureCallback callback) {
        if (callback == null) {
            return;
        }

        if(playerView == null) {
            callback.onError();
            return;
        }
        // The capture result comes back through FrameCaptureListener, which passes every report to
        // the callback as onError.
        playerView.setRnCallback(new FrameCaptureListener(callback));
    }
}
