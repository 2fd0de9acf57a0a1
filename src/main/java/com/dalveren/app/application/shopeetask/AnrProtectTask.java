/*
 * Startup task whose execute runs LuBanMgr.initAnrProtect and catches every Throwable, so a
 * failure in that initialization is dropped and never escapes execute to the caller.
 */
package com.dalveren.app.application.shopeetask;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.apm.LuBanMgr;

import org.jetbrains.annotations.NotNull;

public final class AnrProtectTask extends BaseConfigTask {
    public AnrProtectTask(ShopeeApplication application) {
        super("ShopeeAnrProtectTask", true, application);
    }

    @Override
    public final void execute(@NotNull String componentName) {
        try {
            LuBanMgr.initAnrProtect();
        } catch (Throwable e) {
        }
    }
}
