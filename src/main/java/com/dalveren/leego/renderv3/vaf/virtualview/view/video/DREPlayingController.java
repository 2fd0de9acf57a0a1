/*
 * Decides which DREVideoImpl views nested inside a RecyclerView may autoplay, based on scroll
 * events from that list and from its nearest enclosing RecyclerView, and on connectivity
 * broadcasts. applyRules wires up the scroll listeners and the receiver, then runs refreshPlaying.
 * Each refresh rescans the view tree, stops at once every video that fails the checks, and posts a
 * start pass 500 ms later; that pass does nothing if another scroll happened in the meantime. The
 * scroll callbacks, the receiver and the delayed tasks all share networkAvailable and
 * lastScrollEvent. Status events from the videos are reposted on the main-thread handler to the
 * wrapped listener, and release undoes all of the wiring and destroys the players.
 */
package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import com.dalveren.app.asm.binder.ConnectivityStateCallback;
import androidx.core.content.ContextCompat;
import androidx.core.os.TraceCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.app.asm.binder.ConnectivityProxyConfig;
import com.dalveren.impression.dre.util.ViewVisibility;
import com.dalveren.leego.renderv3.vaf.framework.VafContext;
import com.dalveren.leego.renderv3.vaf.virtualview.core.DREViewBase;
import com.dalveren.monitor.trace.Tracer;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 播放控制器：监听列表滚动和网络变化，控制视频的自动播放与停止
 */
public class DREPlayingController extends RecyclerView.OnScrollListener implements DREStatusListener {
    public static final String TAG = "PlayingSearchResult";
    /**
     * The list whose descendants are scanned for videos; every scan, and the lookup of the outer
     * list, starts here.
     */
    private final RecyclerView parent;
    /**
     * The nearest RecyclerView ancestor of parent, resolved once in the constructor; it is null
     * when parent is not nested, and then the outer-listener steps are skipped.
     */
    private final RecyclerView outerLevelRecyclerView;
    /**
     * Bound to the main looper; it runs the delayed start passes and the reposted status
     * callbacks, and release clears every task still pending on it.
     */
    public final Handler handler;
    /**
     * 监听网络变化
     */
    private final NetReceiver netReceiver;
    /**
     * Every scan makes each video report to this controller, which passes only pause, start,
     * complete, error, release and timeout events on to this listener.
     */
    private final DREStatusListener statusListener;
    /**
     * Set only by NetReceiver, and true only for an active Wi-Fi network; because it starts false,
     * findOutVideos puts every video in the no-play list until a broadcast reports Wi-Fi.
     */
    private boolean networkAvailable = false;
    /**
     * 记录最近一次滚动事件的发生时间。
     * 【注意】这个变量必须在ui线程中更新！否则延迟启动会错误触发startVideo
     */
    private long lastScrollEvent = 0L;

    /**
     * parent must be non-null and already attached, because the outer RecyclerView is looked up
     * here through its parents; no listener or receiver is registered until applyRules.
     */
    public DREPlayingController(RecyclerView parent, DREStatusListener statusListener) {
        this.parent = parent;
        this.outerLevelRecyclerView = getOuterLevelRecyclerView();
        this.handler = new Handler(Looper.getMainLooper());
        this.netReceiver = new NetReceiver();
        this.statusListener = statusListener;
    }

    /**
     * 注册广播接收器：O 及以上有action时导出(2)，否则不导出(4)；O 以下不带 flags
     */
    public static Intent registerReceiverCompat(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 2 and 4 are Context.RECEIVER_EXPORTED and RECEIVER_NOT_EXPORTED.
            return context.registerReceiver(receiver, filter, filter.countActions() > 0 ? 2 : 4);
        } else {
            return context.registerReceiver(receiver, filter);
        }
    }

    /**
     * 添加需要监听滚动事件的RecyclerView
     */
    private void addListener2OuterLeverRecyclerView() {
        if (null != this.outerLevelRecyclerView) {
            this.outerLevelRecyclerView.addOnScrollListener(this);
        }
    }

    /**
     * 添加所有的滚动事件监听
     */
    private void addScrollEventListeners() {
        // Both lists use this same object as their listener, so scrolling either one triggers
        // refreshPlaying.
        this.parent.addOnScrollListener(this);
        addListener2OuterLeverRecyclerView();
    }

    /**
     * 遍历找出所有的NVideo
     */
    private List<DREVideoImpl> getAllNVideoChildren(RecyclerView parent) {
        // The list follows depth-first child order, and that order decides which videos win the
        // limited play slots in findOutVideos.
        List<DREVideoImpl> allNVideoViews = new ArrayList<>();
        traverseAndFindAllNVideoImpl(allNVideoViews, parent);
        return allNVideoViews;
    }

    /**
     * Walks the ViewParent chain upward from parent's own parent and stops at the first
     * RecyclerView; if the root is reached first, tmpParent is null and the cast returns null.
     */
    private RecyclerView getOuterLevelRecyclerView() {
        ViewParent tmpParent;
        tmpParent = this.parent.getParent();
        while (tmpParent != null && !(tmpParent instanceof RecyclerView)) {
            tmpParent = tmpParent.getParent();
        }
        return (RecyclerView) tmpParent;
    }

    /**
     * 不再监听外层RecyclerView的滚动事件
     */
    private void removeOuterLevelListener() {
        if (null != this.outerLevelRecyclerView) {
            this.outerLevelRecyclerView.removeOnScrollListener(this);
        }
    }

    /**
     * 为所有的DREVideoImpl实例设置状态监听
     */
    private void setStatusListener(List<DREVideoImpl> list) {
        // Registration repeats on every scan, so videos bound since the previous scan also report
        // to this controller.
        for (DREVideoImpl ins : list) {
            ins.setStatusListener(this);
        }
    }

    /**
     * Depth-first search: a DREVideoImpl is collected and its own children are not searched, other
     * ViewGroups are searched recursively, and plain views are ignored. For example, a video
     * inside a FrameLayout inside a card is found two levels down.
     */
    private void traverseAndFindAllNVideoImpl(List<DREVideoImpl> outputList, ViewGroup root) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View subView = root.getChildAt(i);
            if (subView instanceof DREVideoImpl) {
                outputList.add((DREVideoImpl) subView);
            } else if (subView instanceof ViewGroup) {
                traverseAndFindAllNVideoImpl(outputList, (ViewGroup) subView);
            }
        }
    }

    /**
     * Does nothing when parent is null; otherwise the listeners and the receiver are set up before
     * the first refresh, so later changes are caught too.
     */
    public void applyRules() {
        if (this.parent != null) {
            addScrollEventListeners();
            registerNetwork();
            refreshPlaying();
        }
    }

    /**
     * 一次性的把能播和不能播列出来
     *
     * @param videos2Play  可以播放的视频
     * @param videos2NoPly 不可以播放的视频
     */
    public void findOutVideos(List<DREVideoImpl> videos2Play, List<DREVideoImpl> videos2NoPly) {
        // A null argument is replaced by a throwaway list, which lets getVideosToStart and
        // getVideosToStop each ask for one side only.
        if (null == videos2Play) {
            videos2Play = new ArrayList<>();
        }
        if (null == videos2NoPly) {
            videos2NoPly = new ArrayList<>();
        }
        // Example: if six videos pass every check, the first four in traversal order take the
        // slots and the last two land in the no-play list.
        int availableSlot = getPlayingVideosLimit();
        boolean networkAvailable = isNetworkAvailable();
        List<DREVideoImpl> allNVideoViews = getAllNVideoChildrenAndUpdateListener(this.parent);
        for (int i = 0; i < allNVideoViews.size(); i++) {
            DREVideoImpl ins = allNVideoViews.get(i);
            // The slot test comes last, so a video that is offline-blocked, not autoplayable or
            // not visible enough never uses up a slot.
            if (networkAvailable
                    && canBeAutoPlayed(ins)
                    && isAvailableForPlaying(ins)
                    //这里限制为4个 => 如果滚动到同时播放的视频数超过4个，那么这个视频不应该播放
                    && availableSlot > 0) {
                videos2Play.add(ins);
                availableSlot--;
            } else {
                videos2NoPly.add(ins);
            }
        }
    }

    /**
     * 获取所有的DREVideoImpl实例，并设置状态监听
     */
    public List<DREVideoImpl> getAllNVideoChildrenAndUpdateListener(RecyclerView parent) {
        List<DREVideoImpl> allNVideoViews = getAllNVideoChildren(parent);
        setStatusListener(allNVideoViews);
        return allNVideoViews;
    }

    /**
     * Each call runs a full scan, so the delayed start pass re-checks the network and visibility
     * at the moment it runs.
     */
    public List<DREVideoImpl> getVideosToStart() {
        List<DREVideoImpl> videos2Play = new ArrayList<>();
        findOutVideos(videos2Play, null);
        return videos2Play;
    }

    public List<DREVideoImpl> getVideosToStop() {
        List<DREVideoImpl> videos2Stop = new ArrayList<>();
        findOutVideos(null, videos2Stop);
        return videos2Stop;
    }

    /**
     * 是否适合播放
     */
    public boolean isAvailableForPlaying(DREVideoImpl ins) {
        // 卡片可见区域占比至少达到minPercentageIfVisible()
        View cardRoot = getCardRoot(ins);
        if (null != cardRoot) {
            // The card root must show at least minPercentageIfVisible() percent (75) of itself;
            // when no card root is found, the video is never eligible.
            return ViewVisibility.isVisiblePercentAtLeast(cardRoot, minPercentageIfVisible());
        }
        return false;
    }

    @Override
    public void onScrollStateChanged(@NonNull @NotNull RecyclerView recyclerView, int newState) {
        // Updated on the main thread before the refresh; the delayed start pass compares the
        // current time against this value.
        this.lastScrollEvent = System.currentTimeMillis();
        refreshPlaying();
    }

    @Override
    public void onScrolled(@NonNull @NotNull RecyclerView recyclerView, int dx, int dy) {
        // Fires for every scroll step, so each step stops ineligible videos and queues another
        // start pass; the earlier passes then return early because lastScrollEvent has moved on.
        this.lastScrollEvent = System.currentTimeMillis();
        refreshPlaying();
    }

    /**
     * 关闭所有的正在播放的视频
     */
    public void pauseAllVideos() {
        // Stops every video found, eligible or not; NetReceiver uses this when the active network
        // is not Wi-Fi.
        List<DREVideoImpl> allNVideoViews = getAllNVideoChildrenAndUpdateListener(this.parent);
        for (DREVideoImpl ins : allNVideoViews) {
            ins.stop();
        }
    }

    /**
     * 停止不能播放的视频，并延迟启动可以播放的视频
     */
    public void refreshPlaying() {
        // 关闭所有无法播放的视频
        List<DREVideoImpl> videosToStop = getVideosToStop();
        // Stopping happens at once while starting is deferred, so a video that scrolls out of view
        // stops immediately, but a video that scrolls in waits until scrolling has settled.
        for (DREVideoImpl ins : videosToStop) {
            ins.stop();
        }
        delay2Start();
    }

    /**
     * 移除所有监听并销毁所有播放器
     */
    public void release() {
        // Pending tasks are cancelled first, and even when parent is null, so no start pass or
        // forwarded callback runs after release.
        this.handler.removeCallbacksAndMessages(null);
        if (this.parent != null) {
            removeScrollEventListeners();
            unregisterNetwork();
            // Rescans the current tree and destroys every player that is still attached under
            // parent.
            List<DREVideoImpl> allNVideoViews = getAllNVideoChildrenAndUpdateListener(this.parent);
            for (DREVideoImpl ins : allNVideoViews) {
                ins.destroyVideoPlayer();
            }
        }
    }

    /**
     * 不再监听滚动事件
     */
    public void removeScrollEventListeners() {
        // Removes this controller from both lists; it is the counterpart of
        // addScrollEventListeners.
        this.parent.removeOnScrollListener(this);
        removeOuterLevelListener();
    }

    private void registerNetwork() {
        // Only CONNECTIVITY_ACTION is watched; the filter has one action, so
        // registerReceiverCompat registers it with flag 2 on O and above.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiverCompat(getContext(), netReceiver, filter);
    }

    // --------------------------------------------辅助方法--------------------------------------------

    /**
     * 是否可以被播放
     */
    public boolean canBeAutoPlayed(DREVideoImpl ins) {
        return ins.canBeAutoPlayed();
    }

    /**
     * 延迟启动，滚动停止不足500ms时不启动
     */
    public void delay2Start() {
        // Example: a scroll at t=0 posts a pass for t=500, and a scroll at t=300 posts another for
        // t=800 and sets lastScrollEvent to 300. The pass at t=500 sees 200 ms, which is below
        // 500, and returns; the pass at t=800 sees 500, which is not below, and starts the videos.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7", "runnable");
                }
                if (System.currentTimeMillis() - lastScrollEvent < 500L) {
                    if (isMainThread) {
                        Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7", "runnable");
                    }
                    return;
                }
                // Starts every video in the play list as it stands at run time, which is at most
                // getPlayingVideosLimit() videos.
                List<DREVideoImpl> videosToStart = getVideosToStart();
                for (DREVideoImpl ins : videosToStart) {
                    ins.start();
                }
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$7", "runnable");
                }
            }
        }, 500L);
    }

    /**
     * The card root is taken to be three levels above the video. If any level is null, or the
     * third parent is not a View, the exception is caught and null is returned, which makes
     * isAvailableForPlaying return false.
     */
    public View getCardRoot(DREVideoImpl ins) {
        try {
            ViewParent parent = ins.getParent().getParent().getParent();
            return (View) parent;
        } catch (Exception e) {
            return null;
        }
    }

    public Context getContext() {
        return this.parent.getContext().getApplicationContext();
    }

    /**
     * The number of play slots handed out in each findOutVideos scan.
     */
    public int getPlayingVideosLimit() {
        return 4;// 默认为4
    }

    public boolean isNetworkAvailable() {
        return this.networkAvailable;
    }

    /**
     * A percentage threshold passed to ViewVisibility.isVisiblePercentAtLeast for the card root.
     */
    public int minPercentageIfVisible() {
        return 75;
    }

    /**
     * Buffer-end, buffering, progress, ready and stop events are consumed here and not forwarded
     * to statusListener.
     */
    @Override
    public void onBufferEnd(VideoInfo info, VafContext context, DREViewBase ins) {

    }

    @Override
    public void onBuffering(VideoInfo info, VafContext context, DREViewBase ins) {

    }

    @Override
    public void onComplete(VideoInfo info, VafContext context, DREViewBase ins) {
        // The arguments are captured in finals so the posted task can hand them to statusListener
        // on the main thread on a later loop turn.
        final VideoInfo curInfo = info;
        final VafContext curContext = context;
        final DREViewBase curIns = ins;
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$3", "runnable");
                }
                statusListener.onComplete(curInfo, curContext, curIns);
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$3", "runnable");
                }
            }
        });

    }

    @Override
    public void onError(VideoInfo info, VafContext context, DREViewBase ins) {
        final VideoInfo curInfo = info;
        final VafContext curContext = context;
        final DREViewBase curIns = ins;
        // Forwarded on the main thread in the same way as onComplete.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$5", "runnable");
                }
                statusListener.onError(curInfo, curContext, curIns);
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$5", "runnable");
                }
            }
        });
    }

    @Override
    public void onPause(VideoInfo info, VafContext context, DREViewBase ins) {
        final VideoInfo curInfo = info;
        final VafContext curContext = context;
        final DREViewBase curIns = ins;
        // Forwarded on the main thread in the same way as onComplete.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$1", "runnable");
                }
                statusListener.onPause(curInfo, curContext, curIns);
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$1", "runnable");
                }
            }
        });
    }

    @Override
    public void onProgress(VideoInfo info, VafContext context, DREViewBase ins) {

    }

    @Override
    public void onReady(VideoInfo info, VafContext context, DREViewBase ins) {

    }

    @Override
    public void onRelease(VideoInfo info, VafContext context, DREViewBase ins) {
        final VideoInfo curInfo = info;
        final VafContext curContext = context;
        final DREViewBase curIns = ins;
        // Forwarded on the main thread, like the other reposted events; if release runs before
        // this task does, the event is dropped.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$4", "runnable");
                }
                statusListener.onRelease(curInfo, curContext, curIns);
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$4", "runnable");
                }
            }
        });
    }

    @Override
    public void onStart(VideoInfo info, VafContext context, DREViewBase ins) {
        final VideoInfo curInfo = info;
        final VafContext curContext = context;
        final DREViewBase curIns = ins;
        // Unlike the other forwarded events, start is delivered 250 ms late; release cancels it if
        // it has not run by then.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$2", "runnable");
                }
                statusListener.onStart(curInfo, curContext, curIns);
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$2", "runnable");
                }
            }
        }, 250l);

    }

    @Override
    public void onStop(VideoInfo info, VafContext context, DREViewBase ins) {

    }

    @Override
    public void onTimeout(VideoInfo info, VafContext context, DREViewBase ins) {
        final VideoInfo curInfo = info;
        final VafContext curContext = context;
        final DREViewBase curIns = ins;
        // Forwarded on the main thread in the same way as onComplete.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (isMainThread) {
                    Tracer.begin("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$6", "runnable");
                }
                statusListener.onTimeout(curInfo, curContext, curIns);
                if (isMainThread) {
                    Tracer.end("run", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$6", "runnable");
                }
            }
        });
    }

    public void unregisterNetwork() {
        try {
            // Uses the application context, the same context registerNetwork registered with, so
            // the receiver is matched when it is removed.
            getContext().unregisterReceiver(netReceiver);
        } catch (Exception e) {
            // 未注册时忽略
        }
    }

    /**
     * 监听网络状态
     */
    public class NetReceiver extends BroadcastReceiver {

        /**
         * Reads the active network through ConnectivityStateCallback when the proxy config is
         * enabled, and straight from the ConnectivityManager otherwise.
         */
        public static NetworkInfo getActiveNetworkInfo(ConnectivityManager manager) {
            if (ConnectivityProxyConfig.isConnectivityProxyEnabled()) {
                return ConnectivityStateCallback.fetchActiveNetworkInfo(manager);
            }
            return manager.getActiveNetworkInfo();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Tracer.begin("onReceive", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$NetReceiver", "broadcast");
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = getActiveNetworkInfo(connectivityManager);
            // Only Wi-Fi counts as available; mobile data or no active network sets the flag to
            // false.
            if (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                networkAvailable = true;
                boolean available = networkAvailable;
                TraceCompat.beginSection("onReceive refreshPlaying");
                refreshPlaying();
                TraceCompat.endSection();
            } else {
                networkAvailable = false;
                // Stops every video at once; any start pass still pending then finds
                // networkAvailable false and starts nothing.
                pauseAllVideos();
            }
            Tracer.end("onReceive", "com/dalveren/leego/renderv3/vaf/virtualview/view/video/DREPlayingController$NetReceiver", "broadcast");
        }
    }
}
