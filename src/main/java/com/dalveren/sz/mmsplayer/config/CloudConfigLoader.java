/*
 * Keeps the player's cloud config and the per-codec hardware decode types in static fields.
 * Loading the class registers two endpoint listeners: a "mmsplayer" sync re-runs loadConfig, and a
 * "core_player" sync refreshes the decode map. loadConfig parses the endpoint's "data" string and
 * saves it to SharedPreferences, and reads that saved copy back when the endpoint value cannot be
 * used.
 */
package com.dalveren.sz.mmsplayer.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.dalveren.sz.endpoint.endpointservice.datainterface.ConfigListener;
import com.dalveren.sz.endpoint.endpointservice.manager.LegacyConfigManager;
import com.dalveren.sz.livelogreport.config.ConfigManager;
import com.dalveren.sz.loadtask.report.NetworkReportCollector;
import com.dalveren.sz.log.SZLogger;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.PlayerTypeConfig;
import com.dalveren.sz.mmsplayer.config.model.MmsPlayerConfigModel;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final public class CloudConfigLoader {

    public static final Gson gson = new Gson();

    /**
     * Stays null until a parse succeeds; if both parses throw, it keeps whatever value it had
     * before.
     */
    public static MmsPlayerConfigModel config;
    public static HashMap<String, Integer> hardwareDecodeMap = new HashMap<>();

    static {
        LegacyConfigManager.getInstance().registerUpdateListener("mmsplayer", new ConfigListener() {
            @Override
            public void onConfigSynced(boolean b) {
                MmsLogger.logWithTag(TAG, "registerUpdateListener");
                loadConfig();
            }

            @Override
            public void onConfigLoaded() {

            }
        });

        LegacyConfigManager.getInstance().registerUpdateListener("core_player", new ConfigListener() {
            @Override
            public void onConfigSynced(boolean syncSuccess) {
                updateHardwareDecodeMap();
            }

            @Override
            public void onConfigLoaded() {

            }
        });
    }

    public static int getHardwareDecodeType(String type) {
        if (hardwareDecodeMap.containsKey(type)) {
            Integer t = hardwareDecodeMap.get(type);
            // A missing key and a null value both give 1, the default type.
            return t == null ? 1 : t;
        } else {
            return 1;
        }
    }

    public static void loadConfig() {
        String localMmsConfig = LegacyConfigManager.getInstance().getConfigValue("mmsplayer");
        try {
            // Any failure from here on, such as a missing "data" key, goes to the
            // SharedPreferences fallback below.
            String configStr = new JSONObject(localMmsConfig).getString("data");
            // config is assigned before the preference write, so if that write fails, the fallback
            // replaces this value with the stored copy.
            config = gson.fromJson(configStr, MmsPlayerConfigModel.class);
            Context context = MmsContextHolder.context;
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("mmsplayer_preference", Context.MODE_PRIVATE);
            sp.edit().putString("cloud_config_mmsplayer", configStr).apply();
            MmsLogger.logCloudConfig("#parseMmsPlayerConfigModel from Endpoint: " + config);
        } catch (Throwable t1) {
            try {
                Context context = MmsContextHolder.context;
                SharedPreferences sp = context.getApplicationContext().getSharedPreferences("mmsplayer_preference", Context.MODE_PRIVATE);
                String configStr = sp.getString("cloud_config_mmsplayer", null);
                // If nothing was saved, the string is null and Gson returns null for it, so config
                // becomes null.
                config = gson.fromJson(configStr, MmsPlayerConfigModel.class);
                MmsLogger.logCloudConfig("#parseMmsPlayerConfigModel from SP: " + config);
            } catch (Throwable t2) {
                String msg = "CloudConfig #parseMmsPlayerConfigModel Parse cloud config exception! t1:" + t1 + "; t2:" + t2;
                if (!MmsLogger.disabled) {
                    SZLogger.error("|MmsPlayer|" + msg);
                }
            }
        }
        // Runs after either path, and only ever switches network report logging on, never back
        // off.
        if (config != null && config.openMmsNetTrack) {
            NetworkReportCollector.sLogEnabled = true;
        }
    }

    public static void updateHardwareDecodeMap() {
        // 触发 PlayerTypeConfig 的类初始化
        ConcurrentHashMap<String, String> playerConfigs = PlayerTypeConfig.sdkTypeMap;
        // Each codec entry is overwritten with the latest core_player value on every sync.
        CloudConfigLoader.hardwareDecodeMap.put("H264", ConfigManager.getInstance().getCorePlayerConfigData().getEnableHardwareDecode("H264"));
        CloudConfigLoader.hardwareDecodeMap.put("H265", ConfigManager.getInstance().getCorePlayerConfigData().getEnableHardwareDecode("H265"));
    }

    /**
     * Loading this class registers both update listeners (see the static block); this also reads
     * the config the endpoint holds now, so it is set before the first sync.
     */
    public static void init() {
        loadConfig();
    }

    public static boolean isRestrictAndCheckEnabled() {
        // False while no config has loaded.
        return config != null && config.isUseRestrictAndCheck;
    }

    private static final String TAG = "CloudConfig";
}
