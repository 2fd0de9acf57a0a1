/*
 * Reacts to remote module config updates by reading the non_blocking_write_shared_pref switch. It
 * stores that value as the use_non_blocking_logic flag in the cached shared preferences, then logs
 * it.
 */
package com.dalveren.app.util.sharedpref;

import android.content.SharedPreferences;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ccms.ModuleUpdateListener;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.util.CcmsConfigManager;

import java.util.List;
import java.util.concurrent.ExecutorService;

import kotlin.Lazy;

import org.jetbrains.annotations.NotNull;

public final class NonBlockingPrefToggleListener implements ModuleUpdateListener {
    @Override
    public final void onModuleUpdate(@NotNull String s, @NotNull List<String> list) {
        Lazy<ExecutorService> executor = CachedSharedPreferences.Companion.getExecutor();
        // Any exception is swallowed, so a failure before apply leaves the stored flag unchanged
        // and skips the log.
        try {
            // Stays true when the application, user component or config manager is not available.
            boolean enable = true;
            ShopeeApplication app = ShopeeApplication.getInstance();
            if (app != null) {
                AppUserComponent userComponent = app.userComponent;
                if (userComponent != null) {
                    CcmsConfigManager ccmsConfig = userComponent.getCcmsConfig();
                    if (ccmsConfig != null) {
                        // The config default is also true, so only an explicit false from config
                        // disables the flag.
                        enable = ccmsConfig.getBooleanConfig(
                                "spp_toggle-android",
                                "non_blocking_write_shared_pref",
                                true);
                    }
                }
            }
            SharedPreferences preferences = CachedSharedPreferences.sharedInstance;
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    SharedPreferences.Editor put = editor.putBoolean(
                            "use_non_blocking_logic",
                            enable
                    );
                    if (put != null) {
                        // apply writes to disk asynchronously, so this callback does not wait for
                        // the write.
                        put.apply();
                    }
                }
            }
            SpLoggerHelper.INSTANCE.log(
                    "NonBlockingWritePref - onFeatureToggleResponse enable = " + enable);
        } catch (Exception ignored) {

        }
    }

}
