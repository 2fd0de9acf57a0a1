package com.dalveren.sz.loguploader;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalveren.shopeexlog.config.XlogConfig;
import com.dalveren.shopeexlog.config.XlogLogger;
import com.dalveren.sz.loguploader.net.ConfigListener;
import com.dalveren.xlog.enums.XlogLevel;

/**
 * Receives the config list reply passed on by ConfigCallback and applies it to the LogUploader it
 * was built with.
 */
public final class LogConfigParser implements ConfigListener {
    public final LogUploader manager;

    public LogConfigParser(LogUploader manager) {
        this.manager = manager;
    }

    /**
     * Any failure, including malformed JSON or a non-numeric log level, is logged and swallowed by
     * the catch below.
     */
    public static void parseConfigData(LogConfigParser parser, String serverData) {
        LogUploader manager = parser.manager;
        try {
            UploadConfigParam param = new Gson().fromJson(serverData, UploadConfigParam.class);
            if (param != null && param.getData() != null) {
                XlogLogger.logSimple("a", "resultParam :" + param.toString());
                XlogLogger.logSimple("a", "resultParam size " + param.getData().getConfigs().size());
                for (UploadConfigParam.Data.Configs configs : param.getData().getConfigs()) {
                    // The request sends no phone (LogUploaderEntry.requestLogConfigs), so only the user
                    // id can match this device.
                    if (!TextUtils.equals(configs.getUserId(), LogUploaderEntry.userId)) {
                        continue;
                    }
                    // Matching configs are appended, and pendingConfigs is never cleared here, so
                    // repeated replies accumulate entries.
                    manager.pendingConfigs.add(configs);
                }
                if (!manager.pendingConfigs.isEmpty()) {
                    // Only the entry at manager.configIndex is applied. Verbose logging is
                    // enabled only when its level equals the LEVEL_VERBOSE ordinal.
                    int logLevel = Integer.parseInt(
                            ((UploadConfigParam.Data.Configs) manager.pendingConfigs.get(manager.configIndex)).getLogLevel());
                    XlogConfig config = XlogConfig.InstanceHolder.instance;
                    if (logLevel == XlogLevel.LEVEL_VERBOSE.ordinal()) {
                        config.debugLevelEnabled = true;
                    } else {
                        config.debugLevelEnabled = false;
                    }
                    manager.uploadConfig((UploadConfigParam.Data.Configs) manager.pendingConfigs.get(manager.configIndex));
                }
            } else {
                XlogLogger.logSimple("a", "parseConfigData return cause  null == resultParam");
            }
        } catch (Throwable e) {
            XlogLogger.logMessage("a", "parse resultParam fail");
        }
    }
}
