/*
 * Loads the monitor's frequency settings in two independent steps, each in its own try block.
 * First it parses the locally stored JSON into a frequency model, uses it only when none is set
 * yet, and schedules a config update. Then it fetches the config remotely, and a successful fetch
 * always replaces the model. If the first step fails, the second still runs. Tracer begin and end
 * calls are made only on the main thread and are paired on every exit.
 */
package com.dalveren.sz.networkmonitor.task;

import android.os.Looper;

import com.google.gson.Gson;
import com.dalveren.monitor.trace.Tracer;
import com.dalveren.sz.networkmonitor.ConfigRefresher;
import com.dalveren.sz.networkmonitor.api.ConfigGetter;
import com.dalveren.sz.networkmonitor.api.ConfigUpdateListener;
import com.dalveren.sz.networkmonitor.api.FileConfigStore;
import com.dalveren.sz.networkmonitor.data.NetworkConfigModel;
import com.dalveren.sz.networkmonitor.data.NetworkFrequecyModel;
import com.dalveren.sz.networkmonitor.mng.NetworkTaskCallback;
import com.dalveren.sz.networkmonitor.util.NetworkConfigHelper;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

public final class NetInitialTask implements Runnable {
    private static final String TAG = "NetInitialTask";

    /**
     * Declared as ConfigCallback but always cast to NetworkTaskCallback, which is the type the
     * constructor accepts.
     */
    public ConfigCallback manager;
    public ConfigUpdateListener listener;
    public FileConfigStore api;

    public NetInitialTask(FileConfigStore api, NetworkTaskCallback manager, ConfigRefresher listener) {
        this.api = api;
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // Tracing applies only when run on the main looper.
        boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (onMainThread) {
            Tracer.begin("run", "com/dalveren/sz/networkmonitor/task/NetInitialTask", "runnable");
        }
        // Both collaborators are cast and used below; the trace is closed before the early return.
        if (manager == null || listener == null) {
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/sz/networkmonitor/task/NetInitialTask", "runnable");
            }
            return;
        }
        try {
            String configJson = api.readConfig();
            Gson gson = new Gson();
            NetworkConfigModel configModel = gson.fromJson(configJson, NetworkConfigModel.class);
            NetworkFrequecyModel model = NetworkConfigHelper.toFrequencyModel(configModel);
            // A null model leaves the current setting alone, but the config update is still
            // scheduled; an exception in this block skips the scheduling.
            if (model != null) {
                NetworkTaskCallback dataManager = (NetworkTaskCallback) manager;
                NetworkLogger.logDebug("NetDataManager", "onConfigRead finish");
                // The stored config is only used when no model is set yet
                if (dataManager.state.frequencyModel == null) {
                    dataManager.state.frequencyModel = model;
                }
            }
            ((ConfigRefresher) listener).scheduleConfigUpdate();
        } catch (Throwable e) {
            NetworkLogger.logError(e, "NetInitialTask error 1");
        }
        try {
            ConfigGetter.fetchConfig(api, new ConfigGetter.ConfigResultCallback() {
                @Override
                public void onSuccess(NetworkFrequecyModel model) {
                    NetworkLogger.logDebug(TAG, "onDataGet success " + "");
                    NetworkTaskCallback dataManager = (NetworkTaskCallback) manager;
                    NetworkLogger.logDebug("NetDataManager", "onConfigGet " + model.toString());
                    // Copies only the interval, minimum interval and MTR count into a fresh model,
                    // and replaces the current one without checking, so the remote config wins
                    // over the stored one.
                    NetworkFrequecyModel frequencyModel = new NetworkFrequecyModel();
                    frequencyModel.setTimeInterval(model.getTimeInterval());
                    frequencyModel.setMinTimeInterval(model.getMinTimeInterval());
                    frequencyModel.setMtrCount(model.getMtrCount());
                    dataManager.state.frequencyModel = frequencyModel;
                }

                @Override
                public void onFailure(int code) {
                    // On failure the current model stays in place.
                    NetworkLogger.logDebug(TAG, "NetInitialTask get config " + code + ",");
                }
            });
        } catch (Throwable e) {
            NetworkLogger.logError(e, "NetInitialTask error 3");
        }
        if (onMainThread) {
            Tracer.end("run", "com/dalveren/sz/networkmonitor/task/NetInitialTask", "runnable");
        }
    }

    /**
     * A marker type with no methods, used only as the declared type of manager.
     */
    public interface ConfigCallback {
    }
}
