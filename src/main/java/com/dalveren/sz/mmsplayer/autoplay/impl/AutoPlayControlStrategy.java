/*
 * Drives playback for one control id by keeping holders per scene key in sceneLists.
 * playAndPrepare starts players up to a concurrent limit and then prepares more up to a prepare
 * limit, with both limits capped by the player pool size. recycleStates re-applies state to
 * holders flagged pendingPlay. Holder states are plain ints: 3 and 2 are counted as playing and
 * prepared, and holders in state 4 are paused and rewound. IndexPathInterval.currentIndexPath is
 * the shared cursor: the play scan starts just after it and moves it to each holder it plays, and
 * notifyPlayIndexChanged copies it into currentIndex.
 */
package com.dalveren.sz.mmsplayer.autoplay.impl;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayer.autoplay.model.AutoPlayControlModel;
import com.dalveren.sz.mmsplayer.autoplay.player.AutoPlayCallback;
import com.dalveren.sz.mmsplayer.autoplay.player.AutoPlayHolder;
import com.dalveren.sz.mmsplayer.autoplay.util.SoftSparseArray;
import com.dalveren.sz.mmsplayer.player.exoplayer.PlayerPool;
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerViewWrapper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 自动播放控制策略，负责管理 player 的播放、准备和暂停。
 */
public final class AutoPlayControlStrategy implements AutoPlayCallback {

    /**
     * Cap on a holder's repeatCount when picking holders to play or prepare. It is
     * Integer.MAX_VALUE when the model's repeat time is zero or negative, so such models never
     * stop a holder on repeats.
     */
    public final int maxRepeatTimes;

    @NonNull
    public final List<Integer> sceneIds;
    @NonNull
    public final AutoPlayControlModel model;

    /**
     * Holders per scene key. playAndPrepare only reads key 0, while countInState and recycleStates
     * walk every key; nothing in this class adds entries.
     */
    @NonNull
    public final HashMap<Integer, SoftSparseArray<AutoPlayHolder>> sceneLists;

    public final int controlId;

    @NonNull
    public IndexPathInterval indexPathInterval = new IndexPathInterval();

    /**
     * The scene id every prefetch model of this strategy takes: Integer.MIN_VALUE until the first
     * preloaded video sets it.
     */
    public int sceneId = Integer.MIN_VALUE;

    /** The play index notifyPlayIndexChanged last settled on: Integer.MIN_VALUE until the first. */
    public int currentIndex = Integer.MIN_VALUE;

    public AutoPlayControlStrategy(
            @NonNull ArrayList<Integer> sceneIds,
            @NonNull AutoPlayControlModel model,
            int controlId) {
        // The list is kept as passed, not copied, so later changes made by the caller show through
        // here.
        this.sceneIds = sceneIds;
        this.model = model;
        this.controlId = controlId;
        this.sceneLists = new HashMap<>();
        int repeatTime = model.getRepeatTime();
        // Example: a repeat time of 2 gives maxRepeatTimes 2, so a holder with repeatCount 2 is no
        // longer picked; a repeat time of 0 gives Integer.MAX_VALUE.
        maxRepeatTimes = repeatTime > 0 ? repeatTime : Integer.MAX_VALUE;
    }

    /*
    启动准备，尝试启动 model.getConcurrentPlayCount() 个 item 播放，之后让最多 model.getPrepareCount() 个 item 准备。
     */
    public final void playAndPrepare(boolean enableSound) {
        // 状态 3：播放中
        int playCount = countInState(3);
        // The pool size caps the target: with 1 pooled player and a concurrent count of 2, at most
        // one holder plays. playCount counts state 3 across all scenes, though candidates come
        // only from scene 0.
        int concurrentPlayCount = Math.min(PlayerPool.getInstance().getPlayerSize(), model.getConcurrentPlayCount());

        while (playCount < concurrentPlayCount) {
            SoftSparseArray<AutoPlayHolder> scenes = sceneLists.get(0);
            // A missing scene 0 ends the whole call, so the prepare phase is skipped too.
            if (scenes == null) {
                return;
            }
            int i = 0;
            // Round-robin scan: it starts just after the cursor's slot in the key order and looks
            // at each slot at most once; if indexOf gives -1, the scan begins at slot 0.
            int index = scenes.keys.indexOf(indexPathInterval.currentIndexPath);
            AutoPlayHolder s = null;
            while (true) {
                if (i++ >= scenes.size()) {
                    s = null;
                    break;
                }
                // Wraps at the end: with 3 slots and the cursor at slot 1, slots 2, 0 and 1 are
                // tried in that order.
                index = index + 1 >= scenes.size() ? 0 : index + 1;
                s = scenes.valueAt(index);
                // A candidate needs focus, a player, no error and a repeat count under the cap,
                // and must not already be playing.
                if (
                        s != null &&
                                s.focused &&
                                s.getPlayer() != null && s.currentState != 3 &&
                                !s.hasError && s.repeatCount < maxRepeatTimes
                ) {
                    // Moving the cursor to the picked holder makes the next round start after it,
                    // so repeated rounds spread play over different holders.
                    indexPathInterval.currentIndexPath = s.index;
                    break;
                }
            }
            if (s == null) {
                // No candidate is left, so playing stops here but the prepare phase below still
                // runs.
                break;
            }

            s.play(enableSound);
            playCount++;
        }

        // 状态 2：已准备
        int prepareCount = countInState(2);
        // Prepare slots are whatever the pool has left after playing. With a pool of 4, 2 playing
        // and a prepare count of 2, this gives 2; with a pool of 3 it gives 1. playCount here
        // includes holders started just above.
        final int maxPrepareCount = Math.min(model.getPrepareCount(), PlayerPool.getInstance().getPlayerSize() - playCount);
        while (prepareCount < maxPrepareCount) {
            SoftSparseArray<AutoPlayHolder> scenes = sceneLists.get(0);
            if (scenes == null) {
                return;
            }
            int i = 0;
            // Same wrap-around scan as the play phase, but the cursor is not moved, so each round
            // starts from the holder last played.
            int index = scenes.keys.indexOf(indexPathInterval.currentIndexPath);
            AutoPlayHolder s = null;
            while (true) {
                if (i++ >= scenes.size()) {
                    s = null;
                    break;
                }
                index = index + 1 >= scenes.size() ? 0 : index + 1;
                s = scenes.valueAt(index);
                // Only holders below state 2, neither prepared nor playing, qualify; unlike the
                // play scan, hasError is not checked.
                if (
                        s != null && s.focused &&
                                s.getPlayer() != null &&
                                s.currentState < 2 &&
                                s.repeatCount < maxRepeatTimes
                ) {
                    break;
                }
            }
            if (s == null) {
                // Unlike the play phase, finding no candidate ends the call.
                return;
            }
            s.prepare(enableSound);
            prepareCount++;
        }
    }

    /*
    处理待播放的 holder：状态 4 的暂停并回到起点，播放中与已准备的重新播放或准备
     */
    /**
     * Takes the play index the focus update settled on as the current one; a change is logged
     * (nothing in this tree listens for it).
     */
    public final void notifyPlayIndexChanged() {
        int playIndex = indexPathInterval.currentIndexPath;
        // currentIndex starts at Integer.MIN_VALUE, so the first call logs even when the cursor is
        // still -1.
        if (playIndex != currentIndex) {
            currentIndex = playIndex;
            MmsLogger.logWithTag("AutoPlayControlStrategy", "play index changed to " + playIndex + ", controlId = " + controlId);
        }
    }

    public final void recycleStates() {
        final Collection<SoftSparseArray<AutoPlayHolder>> scenes = sceneLists.values();
        // Playing holders are put at the front and prepared ones at the back, so the second pass
        // restarts playing holders before prepared ones.
        ArrayList<AutoPlayHolder> pausingRecorder = new ArrayList<>();
        for (SoftSparseArray<AutoPlayHolder> scene : scenes) {
            final Iterator<AutoPlayHolder> holderIterator = scene.iterator();
            while (holderIterator.hasNext()) {
                final AutoPlayHolder holder = holderIterator.next();
                // Only holders flagged pendingPlay are touched, and states other than 2, 3 and 4
                // are left alone.
                if (holder.pendingPlay) {
                    switch (holder.currentState) {
                        case 2:
                            pausingRecorder.add(holder);
                            break;
                        case 3:
                            pausingRecorder.add(0, holder);
                            break;
                        case 4:
                            // Paused without sound, then rewound to 0 only if a binding exists and
                            // its wrapper reference has not been cleared.
                            holder.pause(false);
                            AutoPlayHolder.PlayerBinding playerBinding = holder.playerBinding;
                            if (playerBinding != null) {
                                RnPlayerViewWrapper w;
                                Reference<RnPlayerViewWrapper> ref = playerBinding.playerRef;
                                if (ref == null || (w = ref.get()) == null) {
                                    break;
                                }
                                w.seekTo(0);
                                break;
                            }
                            break;
                    }
                }
            }
        }
        // Runs after every state-4 holder has been paused and re-reads currentState, so each
        // recorded holder is handled by its state at this point; sound is always off here.
        for (AutoPlayHolder holder : pausingRecorder) {
            switch (holder.currentState) {
                case 2:
                    holder.prepare(false);
                    break;
                case 3:
                    holder.play(false);
                    break;
            }
        }
    }

    /**
     * 返回该 controller 下所有 scene 中处于指定状态的播放器数量。
     */
    public final int countInState(int state) {
        int count = 0;

        // Walks every scene key, not only key 0, and compares the raw int state.
        for (SoftSparseArray<AutoPlayHolder> holderSet : sceneLists.values()) {
            final Iterator<AutoPlayHolder> holderIterator = holderSet.iterator();
            while (holderIterator.hasNext()) {
                AutoPlayHolder holder = holderIterator.next();
                if (holder.currentState == state) {
                    count++;
                }
            }
        }

        return count;
    }

    @Override
    public final String toString() {
        return "AutoPlayControlStrategy{" +
                "mSceneIds='" + sceneIds + '\'' +
                ", mAutoPlayControlModel=" + model +
                ", mControlId=" + controlId +
                '}';
    }

    /**
     * 记录最小、最大以及当前的 index path。
     */
    public static final class IndexPathInterval {
        /**
         * Min 0 with max -1 starts as an empty range, and currentIndexPath -1 means no holder has
         * been played yet. Only currentIndexPath is read or written in this class.
         */
        public int minIndexPath = 0;
        public int maxIndexPath = -1;
        public int currentIndexPath = -1;

        @Override
        public final String toString() {
            return "IndexPathInterval{mMaxIndexPath=" + maxIndexPath + ", mCurrentIndexPath=" + currentIndexPath + ", mMinIndexPath=" + minIndexPath + '}';
        }
    }
}
