/*
 * Decides for each scene which player SDK type to use and stores the result as strings in a shared
 * map. requestSdkType reads the experiment value. It keeps type 3 only when the live player
 * classes load and their native library is loaded; when the library is missing it starts a
 * background plugin download instead. Every other experiment value stores 0. getSdkTypeForScene
 * reads back the stored result, and getAbTest and useSurfaceView read remote settings.
 */
package com.dalveren.sz.mmsplayer;

import com.mmc.player.config.MMCConfigManager;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;
import com.dalveren.sz.endpoint.endpointservice.EndPointServiceManager;
import com.dalveren.sz.endpoint.endpointservice.model.EndRetriverCache;
import com.dalveren.sz.endpoint.endpointservice.model.MMSImgData;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;
import com.dalveren.sz.mmsplayercommon.util.PlayerExperimentConfig;
import com.dalveren.video_player.mmcplayer.MmcSoLoader;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;

public final class PlayerTypeConfig {
    /**
     * Keys are scene ids and values are types, both as decimal strings; for example, scene 7 with
     * type 3 is stored as "7" -> "3".
     */
    public static final ConcurrentHashMap<String, String> sdkTypeMap = new ConcurrentHashMap<>();

    public static String getAbTest() {
        // Returns null when the SDK core is absent, the cache holds no data, or the data has no
        // VOD entry.
        MMSImgData data = EndPointServiceManager.getInstance().containSdkCore() ? EndRetriverCache.getInstance().getCacheData() : null;
        return data != null && data.getMmsVod() != null ? data.getMmsVod().abTest : null;
    }

    public static String getSdkTypeForScene(int sceneId) {
        // Null means no type has been stored for the scene yet, for example when requestSdkType
        // has only seen type 3 while the live player was unavailable.
        return sdkTypeMap.containsKey(sceneId + "") ? sdkTypeMap.get(sceneId + "") : null;
    }

    /**
     * 3 is live player Sdk
     * others use the old player sdk
     */
    public static void requestSdkType(int sceneId, boolean useMmsData) {
        int playerType = 0;
        // Any configured value other than 3 becomes sdkType 0.
        final int configSdkType = PlayerExperimentConfig.getIntValue(0, "mms_player_type_config_android");
        int sdkType = 0;
        if (configSdkType == 3) {
            sdkType = 3;
        }
        if (sdkType == 0) {
            setSdkType(sceneId, sdkType);
        }
        if (sdkType == 3) {
            boolean needDf = true;
            try {
                // Both classes must load; if either is missing, needDf stays true and the scene's
                // stored type is left unchanged.
                Class.forName("com.mmc.player.MMCPlayerNative");
                Class.forName("com.dalveren.vodplayersdk.MMCVodPlayerWrapper");
                MmsLogger.logWithTag("MMSApolloSetting", "isLivePlayerAvailable = true");
                needDf = false;
            } catch (Throwable throwable) {
                MmsLogger.logWithTag("MMSApolloSetting", "find liveplayer sdk failed");
            }
            boolean playerSoLoad = !needDf && MmcSoLoader.isSoLoaded;
            // if liveplayer exist and lack so plugin,means mmcdf, we need start downlaod
            if (needDf) {
                MmsLogger.logWithTag("MMSApolloSetting", "liveplayer sdk is not available");
            } else if (!playerSoLoad) {
                MmsLogger.logWithTag("MMSApolloSetting", "liveplayer sdk is available but mmcplayer so load failed");
                // The download runs on a pool thread and nothing is stored for the scene, so it
                // keeps any earlier value until a later request finds the library loaded.
                ThreadPoolExecutor executor = androidx.appcompat.a_2.n();
                ThreadPoolProxy.execute(new DfPluginDownloadTask(), executor);
            } else {
                MmsLogger.logWithTag("MMSApolloSetting", "liveplayer and coreplayer sdk is now available");
                setSdkType(sceneId, sdkType);
                playerType = sdkType;
            }
        } else {
            playerType = sdkType;
        }
        // playerType is only logged; callers read the decision through getSdkTypeForScene.
        MmsLogger.logWithTag("MMSApolloSetting", "#requestSdktype sceneId " + sceneId + ", useMmsdata " + useMmsData + ", configCodecName " + (String) null + ", configSdktype " + configSdkType + ", return playerType " + playerType + ", sdkTypeMap " + sdkTypeMap);
    }

    public static boolean useSurfaceView() {
        return MMCConfigManager.getBooleanForKey("use_surface_view");
    }

    public static void setSdkType(int sceneId, int type) {
        sdkTypeMap.put(sceneId + "", type + "");
    }
}
