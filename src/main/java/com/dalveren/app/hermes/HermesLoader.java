/*
 * Loads native libraries through SoLoader and logs each attempt as a "BCI" event, with error
 * handling chosen by a remote boolean config read once when the class initializes. The static
 * initializer reads two flags from the user component's config manager, and each flag falls back
 * to true when the component or the manager is null. loadLibrary then uses removeTryCatch to
 * decide whether a load failure reaches the caller or is swallowed. loadSoLibrary logs before it
 * calls SoLoader, so a log entry exists even when the load throws.
 */
package com.dalveren.app.hermes;

import app.text.MessageFormatter;

import com.facebook.soloader.SoLoader;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.tracking.splogger.entity.BCIData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.CcmsConfigManager;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class HermesLoader {
    /**
     * Set once at class initialization and true whenever no config manager is reachable.
     */
    public static final boolean fixRelinkerVersion;
    public static final boolean removeTryCatch;

    @NotNull
    public static final HermesType defaultType;

    static {
        // Fixed to NewHermes, independent of any remote config.
        defaultType = HermesType.NewHermes;

        // userComponent can be null here, and in that case both flags take their default of true.
        AppUserComponent appUserComponent = ShopeeApplication.getInstance().userComponent;
        CcmsConfigManager ccmsConfigManager = appUserComponent != null ? appUserComponent.getCcmsConfigManager() : null;

        // The config is read from namespace "spp_performance-android", and the third argument,
        // true, is the value used when the key is absent.
        removeTryCatch = ccmsConfigManager != null ? ccmsConfigManager.getBooleanConfig("spp_performance-android", "remove_try_catch", true) : true;
        AppUserComponent appUserComponent2 = ShopeeApplication.getInstance().userComponent;
        CcmsConfigManager ccmsConfigManager2 = appUserComponent2 != null ? appUserComponent2.getCcmsConfigManager() : null;

        fixRelinkerVersion = ccmsConfigManager2 != null ? ccmsConfigManager2.getBooleanConfig("spp_performance-android", "fix_relinker_version", true) : true;
    }

    public static void loadLibrary(@NotNull String str) {
        // When true, which is also the default, any Throwable from SoLoader propagates to the
        // caller.
        if (removeTryCatch) {
            loadSoLibrary(str);
            return;
        }
        // Failures are swallowed when the remote toggle keeps the try/catch
        try {
            loadSoLibrary(str);
            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
        }
    }

    public static void loadSoLibrary(String str) {
        // The message is logged before loading, so a failed load still leaves a "load <name> by
        // SoLoader" entry.
        logMessage("load " + str + " by SoLoader");
        SoLoader.loadLibrary(str);
    }

    public static void logMessage(@NotNull String str) {
        SpLoggerHelper spLoggerHelper = SpLoggerHelper.INSTANCE;
        // Every message is prefixed, so the name "hermes" gives "HermesManager, load hermes by
        // SoLoader", and the second BCIData argument is always null.
        SpLoggerHelper.logEvent("BCI", new BCIData(MessageFormatter.concat("HermesManager, ", str), null));
    }

    public static enum HermesType {
        Hermes,
        NewHermes;
    }
}
