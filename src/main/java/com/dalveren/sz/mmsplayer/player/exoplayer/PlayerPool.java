/*
 * Keeps a pool of media players, each model tagged with a normalized URL key and a player type,
 * and capped at five by size checks made before each add. prepareVideoPlayer is the main path. It
 * reuses a model already bound to the same key and type, otherwise takes an idle one or creates
 * one while there is room, and finally recycles one before configuring and starting it.
 * returnPlayer stops matching models and marks them idle so later lookups can hand them out again.
 * New models are added under a fair lock in the flag-on paths, while lookups read the synchronized
 * Vector directly. A build experiment flag decides whether a type-0 player is built up front or
 * players are created on demand.
 */
package com.dalveren.sz.mmsplayer.player.exoplayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.player.common.MediaSourceLoader;
import com.dalveren.sz.mmsplayer.player.common.PlayerInfo;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl.EmptyPlayerCallback;
import com.dalveren.sz.mmsplayer.player.common.PlayerControl.EmptyPlayerListener;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.MmsPlayerBuilder;
import com.dalveren.sz.mmsplayer.player.exoplayer.utils.Mp4MetadataHolder;
import com.dalveren.sz.mmsplayer.player.playerview.PlayerUtils;
import com.dalveren.sz.mmsplayer.player.playerview.StringCallback;
import com.dalveren.sz.mmsplayer.player.playerview.VideoModel;
import com.dalveren.sz.mmsplayer.urlgenerate.UrlResult;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

public final class PlayerPool {

    /**
     * Application context, so the static singleton holds no activity or view context; every player
     * the pool creates is built with it.
     */
    public final Context appContext;
    @SuppressLint("StaticFieldLeak")
    public static volatile PlayerPool instance;
    /**
     * Per key, a weak callback that recyclePlayer calls with the key when that key's player is
     * taken away; the weak reference keeps the pool from holding the callback's owner alive, and
     * returnPlayer drops the entry.
     */
    public final HashMap<String, WeakReference<StringCallback>> playerViewRefs;
    private static final String TAG = "PlayerPool";
    /**
     * Fair lock around the size check and add in backupPlayerListIfNeed and
     * maybeGetAndCreatePlayerModel, so two threads there cannot both add a model past the cap.
     */
    public final ReentrantLock lock;
    /**
     * Synchronized Vector of all models; recyclePlayer sorts and swaps it in place and
     * prepareVideoPlayer assigns its result back here, which is why the field is not final.
     */
    public List<PlayerModel> players;

    public PlayerPool() {
        appContext = MmsContextHolder.context.getApplicationContext();
        playerViewRefs = new HashMap<>();
        lock = new ReentrantLock(true);
        players = new Vector<>();
        // With the flag at 0 or below, one type-0 player is built eagerly so the first type-0
        // prepare can find it idle; a positive value leaves creation to
        // maybeGetAndCreatePlayerModel.
        if (PlayerExperimentConfig.getIntValue(0, "mms_player_toggle_build_opti") <= 0) {
            players.add(createPlayerModel(0));
        }
    }

    public static PlayerPool getInstance() {
        // The unsynchronized check lets calls after creation skip the monitor; the second check
        // inside stops two racing threads from both building a pool.
        if (instance == null) {
            synchronized (PlayerPool.class) {
                if (instance == null) {
                    instance = new PlayerPool();
                }
            }
        }
        return instance;
    }

    /**
     * 按类型和key查找已有播放器
     *
     * @param maybeType 播放器可能的类型
     * @param keyId     url normalize后的key
     * @return null代表找不到
     */
    public final PlayerModel find(int maybeType, String keyId) {
        // Returns the first model whose key and type both match; a null key never matches and an
        // empty pool yields null.
        List<PlayerModel> list = this.players;
        if (list != null && list.size() > 0) {
            for (PlayerModel model : this.players) {
                if (keyId != null && keyId.equals(model.keyId) && maybeType == model.playerType) {
                    return model;
                }
            }
        }
        return null;
    }

    public final PlayerModel createPlayerModel(int type) {
        PlayerModel playerModel = new PlayerModel();
        // The player is built for the requested type; keyId stays unset until a prepare binds one.
        playerModel.player = com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerUtils.createPlayer(type, appContext);
        playerModel.hasPrepare = false;
        playerModel.playerType = type;
        return playerModel;
    }

    /**
     * Keeps a spare player of the default type (0) ready, as the constructor builds one: unless the
     * build experiment has players created on demand, an idle type-0 player is added when none is
     * left and the pool is not full. The MMS feature provider calls it once at start.
     */
    public final void backupPlayerListIfNeed() {
        if (PlayerExperimentConfig.getIntValue(0, "mms_player_toggle_build_opti") > 0) {
            return;
        }
        lock.lock();
        try {
            if (findIdlePlayer(0) == null && players.size() < 5) {
                players.add(createPlayerModel(0));
            }
        } finally {
            lock.unlock();
        }
    }

    /**
     * Idle means not prepared, marked available and of the same type; the first such model in
     * current list order is returned, or null when there is none.
     */
    public final PlayerModel findIdlePlayer(int type) {
        for (PlayerModel m : players) {
            if (!m.hasPrepare && m.isAvailable && type == m.playerType) {
                MmsLogger.logWithTag(TAG, "#find-2 替换播放器，" +
                        "返回一个(not prepare and is available)播放器 "
                        + "PlayerModel@"
                        + PlayerUtils.playerTypeName(type)
                        + "_" + m.hashCode());
                return m;
            }
        }
        return null;
    }

    /**
     * How many players the pool can hold at once (it creates at most 5); autoplay plays and
     * prepares no more than this.
     */
    public final int getPlayerSize() {
        return 5;
    }

    /**
     * Returns an idle model of the type or a newly added one, or null when five models exist and
     * none is idle. With needLock true it first searches for an idle model without the lock, then
     * repeats the search under the lock before creating; with false it skips the idle search and
     * only creates.
     */
    public final PlayerModel maybeGetAndCreatePlayerModel(int maybeType, boolean needLock) {
        long start = SystemClock.uptimeMillis();
        PlayerModel playerModel = null;
        if (needLock) {
            playerModel = findIdlePlayer(maybeType);
        }
        if (playerModel != null) {
            return playerModel;
        }
        lock.lock();
        try {
            if (needLock) {
                playerModel = findIdlePlayer(maybeType);
            }
            // A model created here has no key yet; prepareVideoPlayer binds it after this returns.
            if (playerModel == null && players.size() < 5) {
                playerModel = createPlayerModel(maybeType);
                players.add(playerModel);
                MmsLogger.logWithTag(TAG, "#find-3 新增播放器 "
                        + "PlayerModel@"
                        + PlayerUtils.playerTypeName(maybeType)
                        + "_" + playerModel.hashCode());
            }
        } finally {
            lock.unlock();
        }

        MmsLogger.logWithTag(TAG, "maybeGetAndCreatePlayerModel, costTime = "
                + (SystemClock.uptimeMillis() - start) + ", urgent = "
                + needLock + ", currentThread = " + Thread.currentThread().getName());
        return playerModel;
    }

    /**
     * 回收一个不在播放的播放器，并把它放到列表首位
     */
    private List<PlayerModel> recyclePlayer(List<PlayerModel> list, int type) {
        // Sorts the list in place with Mp4MetadataHolder.COMPARATOR, then picks the first model
        // whose player is missing or not playing, refreshing accessTime on each playing model
        // passed over. Example: if the first two sorted models are playing, index ends at 2 and
        // that third model is recycled.
        if (list != null && list.size() > 0) {
            Collections.sort(list, Mp4MetadataHolder.COMPARATOR);
            int index = 0;
            while (true) {
                if (index >= list.size()) {
                    // 全部都在播放时回收第一个
                    index = 0;
                    break;
                }
                PlayerModel model = list.get(index);
                if (model.player == null || !model.player.isPlaying()) {
                    break;
                }
                MmsLogger.logWithTag("RecycleUtils", "recyclePlayer, current player is playing, url = " + model.keyId);
                model.accessTime = System.currentTimeMillis();
                index++;
            }
            MmsLogger.logWithTag("RecycleUtils", "recyclePlayer, index =  " + index);
            PlayerModel recycled = list.get(index);
            // The callback bound to the recycled key is told its player is being replaced before
            // the player is stopped.
            WeakReference<StringCallback> reference = playerViewRefs.get(recycled.keyId);
            if (reference != null) {
                StringCallback holder = reference.get();
                if (holder != null) {
                    MmsLogger.logWithTag("RecycleUtils", "recyclePlayer notify replace " + recycled.keyId);
                    holder.onResult(recycled.keyId);
                }
            }
            if (recycled.player != null) {
                // resume then stop, the same order returnPlayer uses.
                recycled.player.resume();
                recycled.player.stop();
                // A player of another type is released and the model's type set to -1, which
                // prepareVideoPlayer reads as the sign to build a new player of the requested
                // type; a same-type player is only stopped and kept.
                if (type != recycled.playerType) {
                    recycled.player.release();
                    recycled.playerType = -1;
                }
                recycled.hasPrepare = false;
                MmsLogger.logWithTag("RecycleUtils", "recyclePlayer recycle " + recycled.toString());
            }
            // Moving the chosen model to index 0 lets prepareVideoPlayer take it with
            // players.get(0); the model that was first takes the chosen model's slot.
            if (index != 0) {
                Collections.swap(list, 0, index);
            }
            return list;
        }
        // A null or empty list yields null; prepareVideoPlayer then has no model and returns.
        MmsLogger.logWithTag("", "recyclePlayer empty");
        return null;
    }

    /**
     * 准备视频
     */
    public final void prepareVideoPlayer(int type, VideoModel video, int currentUrlIndex,
                                         EmptyPlayerCallback playerCallback,
                                         EmptyPlayerListener playerListener, PrepareOptions prepareOptions) {

        // Nothing happens without URLs or a key. currentUrlIndex is not range-checked, so it must
        // index into urlResults.
        if (video.urlResults == null || video.urlResults.size() == 0 || TextUtils.isEmpty(video.keyId)) {
            return;
        }

        UrlResult currentUrlResult = video.urlResults.get(currentUrlIndex);
        String currentUrl = currentUrlResult.getUrl();
        String currentCodecName = video.urlResults.get(currentUrlIndex).codecName;
        // Cloud-configured value for this codec; only whether it is zero is used below.
        int hardwareDecodeTimes = com.dalveren.sz.mmsplayer.config.CloudConfigLoader.getHardwareDecodeType(currentCodecName);

        MmsLogger.logWithTag(TAG, "#prepareVideoPlayer currentUrlIndex:"
                + currentUrlIndex + ", currentUrl:" + currentUrl
                + ", currentCodecName:" + currentCodecName
                + ", hardwareDecodeTimes:" + hardwareDecodeTimes
                + ", isLocal:" + video.isLocal + ", video:" + video);

        String key = video.keyId;
        PlayerModel find = null;
        // Step 1: a model already bound to this key and type is reused, even if it is still
        // prepared.
        for (PlayerModel model : players) {
            if (key.equals(model.keyId) && type == model.playerType) {
                MmsLogger.logWithTag(TAG, "#find-1 复用播放器 "
                        + "PlayerModel@"
                        + PlayerUtils.playerTypeName(type)
                        + "_" + model.hashCode());
                find = model;
                break;
            }
        }
        if (find == null) {
            // Steps 2 and 3 with the flag off: take an idle same-type model, else create one bound
            // to this key while fewer than five exist. With the flag on, both are done by
            // maybeGetAndCreatePlayerModel.
            if (PlayerExperimentConfig.getIntValue(0, "mms_player_toggle_build_opti") <= 0) {
                for (PlayerModel m : players) {
                    if (!m.hasPrepare && m.isAvailable && type == m.playerType) {
                        MmsLogger.logWithTag(TAG, "#find-2 替换播放器，" +
                                "返回一个(not prepare and is available)播放器 "
                                + "PlayerModel@"
                                + PlayerUtils.playerTypeName(type)
                                + "_" + m.hashCode());
                        find = m;
                        break;
                    }
                }
                // 上限
                if (find == null && players.size() < 5) {
                    find = createPlayerModel(type);
                    find.keyId = key;
                    players.add(find);
                    MmsLogger.logWithTag(TAG, "#find-3 新增播放器 "
                            + "PlayerModel@"
                            + PlayerUtils.playerTypeName(type)
                            + "_" + find.hashCode());
                }
            } else {
                find = maybeGetAndCreatePlayerModel(type, true);
            }
        }
        if (find == null) {
            // Step 4, reached when the pool is full and nothing is idle: recyclePlayer stops a
            // model, preferring one not playing, and moves it to the front.
            players = recyclePlayer(players, type);
            if (players != null && !players.isEmpty()) {
                PlayerModel m = players.get(0);
                // -1 means recyclePlayer released a player of another type, so a new one of the
                // requested type takes its place.
                if (m.playerType == -1) {
                    m.player = com.dalveren.sz.mmsplayer.player.exoplayer.utils.PlayerUtils.createPlayer(type, appContext);
                    m.playerType = type;

                    MmsLogger.logWithTag(TAG, "#find change player type to " + PlayerUtils.playerTypeName(type));
                }
                MmsLogger.logWithTag(TAG, "#find-4 回收并重置播放器 "
                        + "PlayerModel@"
                        + m.hashCode());
                find = m;
            }
        }
        if (find == null) {
            MmsLogger.logWithTag(TAG, "#prepareVideoPlayer can not find PlayerModel");
            return;
        }
        PlayerModel playerModel = find;
        // Only a step-1 match can still be prepared here, since steps 2 to 4 all yield unprepared
        // models; such a model is left running as it is.
        if (playerModel.hasPrepare) {
            MmsLogger.logWithTag(TAG, "#prepareVideoPlayer find player:" + playerModel);
            return;
        }

        // Type 3 takes the decode choice straight from the cloud value: nonzero passes true to
        // setLooping and leaves softDecode false, zero does the reverse. For an ExoPlayerDelegate
        // the value passed also needs audio hardware decode, while softDecode mirrors the
        // delegate's own hardwareDecode field. Other players keep the caller's softDecode.
        if (playerModel.playerType == 3) {
            playerModel.player.setLooping(hardwareDecodeTimes != 0);
            prepareOptions.softDecode = hardwareDecodeTimes == 0;
        } else if (playerModel.player instanceof ExoPlayerDelegate) {
            boolean isHardwareDecode = hardwareDecodeTimes != 0 && MmsPlayerBuilder.isAudioHardwareDecode();
            playerModel.player.setLooping(isHardwareDecode);
            prepareOptions.softDecode = !((ExoPlayerDelegate) playerModel.player).hardwareDecode;
        }

        // Listeners, configuration and media source loader are all attached before start() is
        // called.
        playerModel.player.resume();
        playerModel.player.setPlayingListener(playerListener);

        if (playerModel.player instanceof ExoPlayerDelegate) {
            ExoPlayerDelegate exoPlayerDelegate = (ExoPlayerDelegate) playerModel.player;
        }

        UrlResult urlResult = video.urlResults.get(currentUrlIndex);
        if (urlResult != null) {
            // A fresh PlayerInfo with a new random session id is built on every prepare from the
            // chosen URL's metadata, and kept on the model.
            PlayerInfo config = new PlayerInfo();
            playerModel.config = config;
            config.vid = urlResult.vid;
            config.url = urlResult.url;
            config.defn = urlResult.defn;
            config.duration = urlResult.duration;
            config.bitrate = urlResult.bitrate;
            config.abitrate = urlResult.abitrate;
            config.codecName = urlResult.codecName;
            config.format = String.valueOf(urlResult.format);
            config.urlIndex = currentUrlIndex;
            config.sessionId = UUID.randomUUID().toString();
            config.width = urlResult.width;
            config.height = urlResult.height;
            playerModel.player.configure(prepareOptions.scaleType, prepareOptions.rotation, prepareOptions.renderMode, prepareOptions.looping, config); // 配置参数
            playerModel.urlResult = urlResult;
        }

        playerModel.player.setPlayerStateListener(playerCallback);
        // The loader receives the options object, including the softDecode value written above.
        MediaSourceLoader mediaSourceLoader = new MediaSourceLoader(currentUrlResult, type, video.isLocal, prepareOptions);
        playerModel.player.setMediaSourceLoader(mediaSourceLoader);
        playerModel.player.start();
        playerModel.player.setMuted(video.isMute);

        // Binding the key and setting hasPrepare last marks the model in use: findIdlePlayer and
        // step 2 skip it until returnPlayer or recyclePlayer clears the flag.
        playerModel.url = currentUrl;
        playerModel.isLocal = video.isLocal;
        playerModel.keyId = video.keyId;
        playerModel.isCached = video.isMute;
        playerModel.accessTime = System.currentTimeMillis();
        playerModel.hasPrepare = true;
        MmsLogger.logWithTag(TAG, "#prepareVideoPlayer End. urlIndex:" + currentUrlIndex + ", player: " + playerModel.player + ", playerList:" + players);
    }

    /**
     * 归还播放器：停止播放并标记为可用
     */
    public final void returnPlayer(int playerType, String videoUrlKey) {
        MmsLogger.logWithTag(TAG, "#returnPlayer Start " + videoUrlKey);
        if (TextUtils.isEmpty(videoUrlKey)) {
            return;
        }
        // The callback is dropped first so a later recycle of this key notifies nobody.
        playerViewRefs.remove(videoUrlKey);
        // Every model matching key and type is reset, not only the first. Each is stopped, unmuted
        // and marked available and unprepared so findIdlePlayer can hand it out; keyId stays set,
        // so a later prepare of the same key and type reuses it through step 1.
        for (PlayerModel model : players) {
            if (videoUrlKey.equals(model.keyId) && playerType == model.playerType) {
                if (model.player != null) {
                    model.player.resume();
                    MmsLogger.logWithTag(TAG, "#clearPlayerListener, 原来的clearVideo方法");
                }

                MmsLogger.logWithTag(TAG, "#returnPlayer " + model);
                model.player.stop();
                model.player.setMuted(false);
                model.isAvailable = true;
                model.hasPrepare = false;
            }
        }
    }

    /**
     * Caller-supplied settings for one prepare. scaleType, rotation, renderMode and looping go to
     * configure, and the whole object goes to MediaSourceLoader; prepareVideoPlayer overwrites
     * softDecode for type-3 and ExoPlayerDelegate players, so it holds the chosen value only after
     * the call.
     */
    public static final class PrepareOptions {
        public String tag;
        public boolean looping;

        public int scaleType = 0;
        public int rotation = 0;
        public int renderMode = Integer.MIN_VALUE;
        public boolean softDecode;
        public int bizId;
        public int sceneId;
        public int pageId;
        public boolean isFirstVideo;
        /** Whether the play URLs came from preloaded (MMS) data. */
        public boolean preloaded;
        public String pageName;
    }
}
