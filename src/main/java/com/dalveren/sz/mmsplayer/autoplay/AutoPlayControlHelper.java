/*
 * Runs auto-play for pages of video items on the main thread, through a registry of
 * AutoPlayControlStrategy objects held by the AutoPlayManager singleton. createPlayControlInfo
 * picks a cloud-config model for a page's scene ids and registers a strategy under its controlId.
 * It returns that id together with the network type and speed. The caller passes the id back to
 * updateVideoList whenever its visible items change, and to removePageControl when done.
 * updateVideoList marks holders focused by section and row, starts and pauses players in section
 * 0, updates the row interval, and hands a capped preload list to a thread pool.
 */
package com.dalveren.sz.mmsplayer.autoplay;

import android.content.Context;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.appcompat.a_2;
import androidx.camera.camera2.internal.compat.o;

import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.sz.loadtask.bandwidth.BandwidthEstimator;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayControlStrategy;
import com.dalveren.sz.mmsplayer.autoplay.impl.AutoPlayManager;
import com.dalveren.sz.mmsplayer.autoplay.model.AutoPlayControlModel;
import com.dalveren.sz.mmsplayer.autoplay.player.AutoPlayHolder;
import com.dalveren.sz.mmsplayer.autoplay.util.SoftSparseArray;
import com.dalveren.sz.mmsplayer.config.CloudConfigLoader;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ThreadPoolExecutor;

public final class AutoPlayControlHelper {

    /**
     * With useStrategy false no strategy is registered and the returned id is 0. With no context
     * held, netType and netSpeed stay 0.
     */
    @NonNull
    public static MMSPlayControlInfo createPlayControlInfo(int[] sceneIds, boolean useStrategy) {
        ensureMainThread();
        AutoPlayManager manager = AutoPlayManager.getInstance();
        int netType = 0;
        int pageControlId;
        if (useStrategy) {
            ArrayList<Integer> sceneIdList = new ArrayList<>();
            // A null sceneIds array leaves the list empty, so only a model listing scene 0 or the
            // default model can be chosen.
            if (sceneIds != null) {
                for (int sceneId : sceneIds) {
                    sceneIdList.add(sceneId);
                }
            }
            MmsPlayerConfigModel configModel = CloudConfigLoader.config;
            AutoPlayControlModel defaultSceneModel = null;
            AutoPlayControlModel[] models;
            // When no cloud config has loaded, models is null and the search falls through to the
            // default model.
            if (configModel == null) {
                models = null;
            } else {
                models = configModel.getAutoPlayControlModels();
            }
            Arrays.toString(models);
            AutoPlayControlStrategy strategy;
            // Prefer a model matching one of the scene ids, then the one for scene 0, then the default.
            match:
            {
                if (models != null && models.length > 0) {
                    for (int index = 0; index < models.length; index++) {
                        AutoPlayControlModel model = models[index];
                        // Models with null scene ids are skipped. The contains check comes first,
                        // so a model listing an id the caller passed wins at once, even when that
                        // id is 0.
                        if (model.getSceneIds() != null) {
                            for (int sceneId : model.getSceneIds()) {
                                if (sceneIdList.contains(sceneId)) {
                                    sceneIdList.toString();
                                    Arrays.toString(model.getSceneIds());
                                    strategy = new AutoPlayControlStrategy(sceneIdList, model, ++manager.pendingCount);
                                    break match;
                                }
                                // A later model listing scene 0 overwrites an earlier one, so the
                                // last such model seen before any match is the fallback.
                                if (sceneId == 0) {
                                    defaultSceneModel = model;
                                }
                            }
                        }
                    }
                }
                if (defaultSceneModel != null) {
                    sceneIdList.toString();
                    strategy = new AutoPlayControlStrategy(sceneIdList, defaultSceneModel, ++manager.pendingCount);
                } else {
                    sceneIdList.toString();
                    strategy = new AutoPlayControlStrategy(sceneIdList, AutoPlayControlModel.DEFAULT, ++manager.pendingCount);
                }
            }
            strategy.toString();
            // The strategy is keyed by its controlId, and that id is what the caller gets back and
            // must pass to the other methods.
            manager.strategies.put(strategy.controlId, strategy);
            pageControlId = strategy.controlId;
        } else {
            pageControlId = 0;
        }
        Context context = MmsContextHolder.context;
        int netSpeed;
        if (context != null) {
            // Multiplying by 8 turns bytes into bits, and integer division by 1024 gives truncated
            // kilobits; for example 12800 gives 102400 bits and then 100.
            netSpeed = BandwidthEstimator.getInstance(context).getBitrateBytes() * 8 / 1024;
            netType = NetworkUtils2.getNetworkType(MmsContextHolder.context.getApplicationContext());
        } else {
            netSpeed = 0;
        }
        MMSPlayControlInfo controlInfo = new MMSPlayControlInfo(pageControlId, netType, netSpeed);
        controlInfo.toString();
        return controlInfo;
    }

    /**
     * An unknown id does nothing. Holders in state 3 are paused and played again, and the strategy
     * stays registered unless remove is true.
     */
    public static void removePageControl(int pageControlId, boolean remove) {
        ensureMainThread();
        AutoPlayManager manager = AutoPlayManager.getInstance();
        AutoPlayControlStrategy strategy = manager.strategies.get(pageControlId);
        if (strategy != null) {
            for (SoftSparseArray<AutoPlayHolder> holders : strategy.sceneLists.values()) {
                for (int index = 0; index < holders.keys.size(); index++) {
                    AutoPlayHolder holder = holders.valueAt(index);
                    if (holder != null && holder.currentState == 3) {
                        holder.pause(false);
                        holder.play(true);
                    }
                }
            }
            if (remove) {
                manager.strategies.remove(Integer.valueOf(pageControlId));
            }
            Objects.toString(manager.strategies);
        }
    }

    public static void updateVideoList(int pageControlId, List<AutoPlayVideoInfo> focusVideoInfoList, List<AutoPlayVideoInfo> preloadVideoList, AutoPlayIndex startPlayIndex) {
        ensureMainThread();
        AutoPlayControlStrategy strategy = AutoPlayManager.getInstance().strategies.get(pageControlId);
        Integer mainSection = 0;
        // An unregistered id is only logged; no holders change and nothing is preloaded.
        if (strategy == null) {
            MmsLogger.logWithTag("ControlManagerImpl", "updateVideoList, pageControlId is invalid, pageControlId = " + pageControlId);
        } else {
            MmsLogger.logWithTag("AutoPlayControlStrategy",
                    "updateFocusVideoList, focusVideoInfoArray = " + focusVideoInfoList + ", startPlayIndex = " + startPlayIndex);
            Collection<SoftSparseArray<AutoPlayHolder>> allHolders = strategy.sceneLists.values();
            // A null or empty focus list means nothing is visible, so every holder in state 3 or 2
            // is paused below.
            boolean focusListEmpty = focusVideoInfoList == null || focusVideoInfoList.size() == 0;
            // Drop focus from every holder and forget the ones whose view is gone.
            for (SoftSparseArray<AutoPlayHolder> holders : allHolders) {
                // The walk runs backwards because entries may be removed. A holder with no player
                // is dropped by its row from both the value map and the key list.
                for (int index = holders.size() - 1; index >= 0; index--) {
                    AutoPlayHolder holder = holders.valueAt(index);
                    if (holder != null) {
                        holder.focused = false;
                        if (focusListEmpty) {
                            int state = holder.currentState;
                            if (state == 3 || state == 2) {
                                holder.pause(false);
                            }
                        }
                        if (holder.getPlayer() == null) {
                            int row = holder.index;
                            holders.values.remove(row);
                            holders.keys.remove(Integer.valueOf(row));
                        }
                    }
                }
            }
            if (!focusListEmpty) {
                for (AutoPlayVideoInfo videoInfo : focusVideoInfoList) {
                    // Holders are grouped by section; a group is created the first time one of its
                    // rows is focused.
                    SoftSparseArray<AutoPlayHolder> holders = strategy.sceneLists.get(videoInfo.indexPath.mSection);
                    if (holders == null) {
                        holders = new SoftSparseArray<>();
                        strategy.sceneLists.put(videoInfo.indexPath.mSection, holders);
                    }
                    int row = videoInfo.indexPath.mRow;
                    AutoPlayHolder holder = holders.values.get(row);
                    // A holder that still has a player is reused: it is refocused and its item,
                    // repeat count and error flag are reset.
                    if (holder != null && holder.getPlayer() != null) {
                        holder.focused = true;
                        holder.item = videoInfo;
                        holder.repeatCount = 0;
                        holder.hasError = false;
                        continue;
                    }
                    AutoPlayIndex indexPath = videoInfo.indexPath;
                    AutoPlayHolder newHolder = new AutoPlayHolder(null, indexPath.mRow, indexPath.mSection);
                    newHolder.listener = strategy;
                    newHolder.focused = true;
                    newHolder.item = videoInfo;
                    newHolder.repeatCount = 0;
                    newHolder.hasError = false;
                    int newRow = videoInfo.indexPath.mRow;
                    // The key is removed before it is added, so the key list holds each row once
                    // even if the row was already present.
                    holders.keys.remove(Integer.valueOf(newRow));
                    holders.keys.add(Integer.valueOf(newRow));
                    holders.values.put(newRow, newHolder);
                }
                for (SoftSparseArray<AutoPlayHolder> holders : strategy.sceneLists.values()) {
                    // Sorting makes keyAt(0) the lowest row and the last key the highest; for
                    // example keys 5, 2, 9 become 2, 5, 9, giving min 2 and max 9.
                    Collections.sort(holders.keys);
                    if (holders.size() > 0) {
                        // The interval is shared by the whole strategy, so each section in turn
                        // overwrites it and the last section visited sets the final values.
                        AutoPlayControlStrategy.IndexPathInterval playIndex = strategy.indexPathInterval;
                        int lastRow = holders.keyAt(holders.size() - 1);
                        int firstRow = holders.keyAt(0);
                        // A negative first row clamps the minimum to 0, and the maximum is never
                        // below the first row.
                        if (firstRow < 0) {
                            playIndex.minIndexPath = 0;
                        } else {
                            playIndex.minIndexPath = firstRow;
                        }
                        if (lastRow < firstRow) {
                            playIndex.maxIndexPath = firstRow;
                        } else {
                            playIndex.maxIndexPath = lastRow;
                        }
                    }
                    holders.toString();
                }
                // Play control below applies only to section 0; other sections just keep their
                // focus flags and interval.
                SoftSparseArray<AutoPlayHolder> mainHolders = strategy.sceneLists.get(mainSection);
                if (mainHolders != null) {
                    boolean startPlayed;
                    if (startPlayIndex != null) {
                        AutoPlayHolder startHolder = mainHolders.values.get(startPlayIndex.mRow);
                        // The requested start row plays only if it is present and focused; it then
                        // becomes the current index.
                        if (startHolder != null && startHolder.focused) {
                            startHolder.play(true);
                            strategy.indexPathInterval.currentIndexPath = startHolder.index;
                            startPlayed = true;
                        } else {
                            startPlayed = false;
                        }
                    } else {
                        startPlayed = false;
                    }
                    for (int index = 0; index < mainHolders.keys.size(); index++) {
                        AutoPlayHolder holder = mainHolders.valueAt(index);
                        int state = holder != null ? holder.currentState : 0;
                        // Holders in state 3 or 2 are paused if they lost focus, or if a different
                        // start row was just played.
                        if (state == 3 || state == 2) {
                            if (!holder.focused) {
                                holder.pause(true);
                            } else if (startPlayed && holder.index != startPlayIndex.mRow) {
                                holder.pause(true);
                            }
                        }
                    }
                    MmsLogger.logWithTag("AutoPlayControlStrategy",
                            "updateFocusVideoList, mCurrentPlayIndexInternal = " + strategy.indexPathInterval);
                    strategy.playAndPrepare(true);
                    strategy.notifyPlayIndexChanged();
                }
            }
            SoftSparseArray<AutoPlayHolder> mainHolders = strategy.sceneLists.get(mainSection);
            ArrayList<AutoPlayVideoInfo> preloadList = new ArrayList<>();
            // Queue focused videos after the current play index that have not been loaded yet.
            if (mainHolders != null) {
                // Focused holders past the current index with a state below 2 are queued for
                // preload and set to state 1.
                for (int index = 0; index < mainHolders.keys.size(); index++) {
                    AutoPlayHolder holder = mainHolders.valueAt(index);
                    if (holder != null && holder.index > strategy.indexPathInterval.currentIndexPath && holder.focused && holder.currentState < 2) {
                        preloadList.add(holder.item);
                        holder.setState(1);
                    }
                }
            }
            // Extra preload videos from the caller are appended only when the model enables auto
            // preload.
            if (preloadVideoList != null && strategy.model.isNeedAutoPreload()) {
                preloadList.addAll(preloadVideoList);
            }
            // The list is cut to the model's preload count; for example 7 queued items with a
            // count of 3 keep the first 3. subList returns a view of preloadList, not a copy.
            List<AutoPlayVideoInfo> preloadTasks = preloadList.size() > strategy.model.getPreloadCount()
                    ? preloadList.subList(0, strategy.model.getPreloadCount()) : preloadList;
            ThreadPoolExecutor executor = a_2.d();
            ThreadPoolProxy.execute(new o(10, strategy, preloadTasks), executor);
        }
    }

    /**
     * Every other method here calls this first, so the manager's strategy map is touched only from
     * the main thread. A thread with no looper also fails, because myLooper then returns null.
     */
    public static void ensureMainThread() throws IllegalStateException {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException(String.format("current thread is not main thread, current thread = %s", Thread.currentThread().getName()));
        }
    }
}
