/*
 * Either calls WebViewClassLoaderFix.patchLauncherThreadHandler at once on the calling thread, or
 * posts a LauncherHandlerPatchTask to the background handler after a configured delay. The delayed
 * path is chosen when the ANR option anr_opt_delay_run_web_view_fix_task is true.
 */
package com.dalveren.app.application.shopeetask;

import com.renreren.common.thread.ThreadManager2;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.apm.anr.AnrConfigHelper;
import com.dalveren.app.apm.anr.AnrOptConfig;
import com.dalveren.app.web.fix.WebViewClassLoaderFix;

import org.jetbrains.annotations.NotNull;

public final class WebViewFixTask extends BaseConfigTask {
    public WebViewFixTask(@NotNull ShopeeApplication application) {
        super("ShopeeWebViewFixTask", true, application);
    }

    @Override
    public final void execute(@NotNull String componentName) {
        AnrOptConfig configStore = AnrConfigHelper.configStore;
        Boolean defaultValue = Boolean.TRUE;
        // The flag defaults to true, so the delayed path is taken unless the config turns it off.
        if (((Boolean) AnrOptConfig.getValue(defaultValue, "anr_opt_delay_run_web_view_fix_task"))
                .booleanValue()) {
            WebViewClassLoaderFix webViewClassLoaderFix = WebViewClassLoaderFix.instance;
            // The delay defaults to 30000 ms, which is 30 seconds. The value is read as a Number
            // and narrowed to int, so a stored 45000.9 becomes 45000 before it widens to long.
            long delay = ((Number) AnrOptConfig.getValue(30000, "anr_opt_run_web_view_fix_task_delay_mills"))
                    .intValue();
            ThreadManager2.getBackgroundHandler()
                    .postDelayed(new com.facebook.appevents.ml.LauncherHandlerPatchTask(1), delay);
        } else {
            WebViewClassLoaderFix webViewClassLoaderFix = WebViewClassLoaderFix.instance;
            // This immediate branch runs on the thread that called execute, not on the background
            // handler.
            WebViewClassLoaderFix.patchLauncherThreadHandler();
        }
    }
}
