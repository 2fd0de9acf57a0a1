/*
 * Tracks one list item's auto-play slot: a section and index used for ordering, a player held only
 * weakly through PlayerBinding, and a numeric state with counters. prepare, play and pause record
 * a state through setState and then drive the player. When asked to delay, they only record the
 * state and set pendingPlay. PlayerBinding registers itself with the player at construction. End,
 * error and onResult each record their own state and pause the player back at position zero. The
 * holder and its inner binding share currentState, pendingPlay, hasError and repeatCount directly,
 * with no locking.
 */
package com.dalveren.sz.mmsplayer.autoplay.player;

import androidx.annotation.NonNull;

import com.dalveren.sz.mmsplayer.autoplay.AutoPlayVideoInfo;
import com.dalveren.sz.mmsplayer.autoplay.util.MainThreadHandler;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerListener;
import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.player.rn.RnPlayerViewWrapper;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;

import java.lang.ref.WeakReference;

public final class AutoPlayHolder implements Comparable {

    /**
     * Per-instance tag; the constructor appends "@" and the index, e.g. "AutoPlayHolder@3" for
     * index 3.
     */
    public String tag = "AutoPlayHolder";

    public PlayerBinding playerBinding;  // 每个holder持有一个player
    public final int index;
    public final int section;

    public AutoPlayCallback listener;

    public AutoPlayVideoInfo item;
    public boolean focused = false;     // 是否是当前播放的
    public int repeatCount = 0; // 播放完成次数
    public boolean hasError = false;                    // 是否有播放错误的情况
    /**
     * Stays -1 until a call records a state; prepare records 2, play 3 and pause 4, and the
     * binding records 5 on end, 6 on error and 7 from onResult.
     */
    public int currentState = -1;
    /**
     * Set by prepare, play or pause when called with delay; setState clears it, and while it is
     * set onResult does nothing.
     */
    public boolean pendingPlay = false;

    public AutoPlayHolder(RnPlayerViewWrapper player, int index, int section) {
        tag += "@" + index;
        // With a null player no binding is made, so getPlayer returns null and prepare, play and
        // pause do nothing.
        if (player != null) {
            playerBinding = new PlayerBinding(player);
        }
        this.index = index;
        this.section = section;

    }

    /**
     * Returns null when there is no binding or the weakly held player has been collected; every
     * control method checks this before acting.
     */
    public RnPlayerViewWrapper getPlayer() {
        RnPlayerViewWrapper player = null;
        if (playerBinding != null && playerBinding.playerRef != null) {
            player = playerBinding.playerRef.get();
        }
        return player;
    }

    public void prepare(boolean delay) {
        RnPlayerViewWrapper player = getPlayer();
        if (player != null && playerBinding != null) {
            // setState runs before pendingPlay is set because setState clears pendingPlay.
            setState(2);
            // A delayed prepare leaves prepared false, so a later play still prepares the player.
            if (delay) {
                pendingPlay = true;
                return;
            }
            // Repeat and auto-play are turned off before preparing; play repeats the same three
            // calls when no prepare has happened yet.
            player.setIsRepeat(false);
            player.setAutoPlay(false);
            player.prepareInternal(true, false);
            playerBinding.prepared = true;
        }
    }

    public void play(boolean delay) {
        RnPlayerViewWrapper player = getPlayer();
        if (player != null && playerBinding != null) {
            if (!playerBinding.prepared) {
                // prepared is set before prepareInternal, so a second play does not prepare again.
                playerBinding.prepared = true;
                player.setIsRepeat(false);
                player.setAutoPlay(false);
                player.prepareInternal(true, false);
            }
            setState(3);
            if (delay) {
                pendingPlay = true;
                return;
            }
            player.play();
        }
    }

    public void pause(boolean delay) {
        RnPlayerViewWrapper player = getPlayer();
        if (player != null && playerBinding != null) {
            setState(4);
            if (delay) {
                pendingPlay = true;
                return;
            }
            player.pause();
        }
    }

    /**
     * Every state change clears pendingPlay, so a later undelayed call, onEnd or onError cancels a
     * pending delayed one.
     */
    public void setState(int state) {
        pendingPlay = false;
        this.currentState = state;
    }

    public final class PlayerBinding implements PlayerListener, StringCallback {

        public boolean prepared = false;
        public final WeakReference<RnPlayerViewWrapper> playerRef;

        /**
         * Registers for both callback kinds; currentState is reset to -1 unless it is 1, and any
         * earlier error flag is cleared.
         */
        public PlayerBinding(@NonNull RnPlayerViewWrapper player) {
            this.playerRef = new WeakReference<>(player);
            player.addPlayerStateCallback(this);
            player.addPlayRecycleCallback(this);
            if (currentState != 1) {
                currentState = -1;
            }
            hasError = false;
        }

        @Override
        public void onResult(String callback) {
            // 延迟操作挂起时不处理
            if (!pendingPlay) {
                setState(7);
                reset();
            }
        }

        // 播放错误、结束或回收时暂停并回到起点
        public void reset() {
            // Leaves the player alone if it has been collected.
            RnPlayerViewWrapper player = playerRef != null ? playerRef.get() : null;
            if (player != null) {
                player.pause();
                player.seekTo(0);
            }
            MainThreadHandler.mainHandler.post(() -> {
            });
        }

        @Override
        public void onProgress(int currentPosition, int percent) {

        }

        @Override
        public void onEnd() {
            setState(5);
            // Counts completed plays; nothing here resets it.
            repeatCount += 1;
            reset();
        }

        @Override
        public void onPlaying() {

        }

        @Override
        public void onPause() {

        }

        @Override
        public void onFirstFrameReady() {

        }

        @Override
        public void onBuffering() {

        }

        @Override
        public void onBufferEnd() {
        }

        @Override
        public void onError(int errCode, String errCodeDetail) {
            // hasError is set after reset and only PlayerBinding's constructor clears it here.
            setState(6);
            reset();
            hasError = true;
        }

        @Override
        public void onTaskKeyUpdate(String taskKey) {

        }

        @Override
        public void onVideoUrlChanged(UrlResult urlData) {

        }

        @Override
        public void onPlayingWithParam(String type, long periodDuration) {
        }
    }

    /**
     * Orders by section, then index: section 1 index 5 sorts before section 2 index 0 (1 - 2 =
     * -1), and within a section index 2 comes before index 4. The argument is cast, so a
     * non-holder throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return this.section != ((AutoPlayHolder) o).section ? this.section - ((AutoPlayHolder) o).section : this.index - ((AutoPlayHolder) o).index;
    }

    @Override
    public String toString() {
        // The labels use m-prefixed names that differ from the field names.
        return "AutoPlayHolder{" +
                "mIndex=" + index +
                ", mSection=" + section +
                ", mIsFocus=" + focused +
                ", mRepeatTime=" + repeatCount +
                ", mCurrentState=" + currentState +
                '}';
    }
}
