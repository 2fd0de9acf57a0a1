/*
 * Holds two upload settings delivered as strings by EndpointRegistry under the keys "mms_image"
 * and "upload", parsed with Gson. The single instance is made lazily by getInstance. Its
 * constructor loads both once and then registers listeners that reload each one whenever its key
 * is synced. A missing string or a parse error leaves the previous model in place, so the getters
 * return null until a first load succeeds.
 */
package com.dalveren.sz.picuploadsdk.strategy;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalveren.sz.endpoint.EndpointRegistry;
import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;
import com.dalveren.sz.picuploadsdk.strategy.model.MmsImageConfigModel;
import com.dalveren.sz.picuploadsdk.strategy.model.UploadConfigModel;
import com.dalveren.sz.picuploadsdk.utils.MmsLog;

import org.json.JSONObject;

public final class StrategyManager {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully built
     * manager.
     */
    public static volatile StrategyManager instance;
    private static final String TAG = "StrategyManager";
    public static final Gson gson = new Gson();
    public UploadConfigModel uploadConfig;
    /**
     * Static, unlike uploadConfig, so that the static loadMmsImageConfig can set it without an
     * instance.
     */
    public static volatile MmsImageConfigModel mmsImageConfig;

    /** The one manager, made on first use. */
    public static StrategyManager getInstance() {
        if (instance == null) {
            synchronized (StrategyManager.class) {
                // Checked again under the lock, so two threads that both passed the first check
                // still build only one manager.
                if (instance == null) {
                    instance = new StrategyManager();
                }
            }
        }
        return instance;
    }

    public UploadConfigModel getUploadConfig() {
        return uploadConfig;
    }

    public MmsImageConfigModel getMmsImageConfig() {
        return mmsImageConfig;
    }

    public StrategyManager() {
        loadMmsImageConfig();
        loadUploadConfig();

        // Listeners are registered after the first loads. onConfigLoaded is empty, so reloads
        // happen only on sync, whatever isException reports.
        EndpointRegistry.getInstance().listenKey("mms_image", new ConfigListener() {
            @Override
            public void onConfigLoaded() {

            }

            @Override
            public void onConfigSynced(boolean isException) {
                loadMmsImageConfig();
            }
        });
        EndpointRegistry.getInstance().listenKey("upload", new ConfigListener() {
            @Override
            public void onConfigLoaded() {
            }

            @Override
            public void onConfigSynced(boolean isException) {
                loadUploadConfig();
            }
        });
    }

    public static void loadMmsImageConfig() {
        String mmsImageConfigStr = EndpointRegistry.getInstance().getEndpoint("mms_image");
        if (TextUtils.isEmpty(mmsImageConfigStr)) {
            return;
        }

        try {
            JSONObject object = new JSONObject(mmsImageConfigStr);
            // Unlike the upload key, the model sits as a string under the data field of the
            // endpoint value. getString throws when data is absent, and the catch logs it while
            // the old model stays.
            String endpoint = object.getString("data");
            MmsImageConfigModel currentMmsImageBizStrategy = gson.fromJson(endpoint, MmsImageConfigModel.class);
            mmsImageConfig = currentMmsImageBizStrategy;
        } catch (Throwable e) {
            MmsLog.logError(TAG, "parseMmsImageConfigModel error = " + e);
        }
    }

    public final void loadUploadConfig() {
        String uploadBizStrategies = EndpointRegistry.getInstance().getEndpoint("upload");
        if (TextUtils.isEmpty(uploadBizStrategies)) {
            return;
        }

        try {
            // Here the whole endpoint string is the model.
            uploadConfig = gson.fromJson(uploadBizStrategies, UploadConfigModel.class);
        } catch (Throwable e) {
            MmsLog.logError(TAG, "parseUploadConfigModel error = " + e);
        }
    }
}
