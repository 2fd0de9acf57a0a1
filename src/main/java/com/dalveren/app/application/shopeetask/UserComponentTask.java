/*
 * Prepares user-scoped parts at startup. It obtains the repository through userComponent and
 * initializes LoggerHolder. Then, only when the bottom-tab CCMS toggle is on, it logs the
 * bottom-tab kv id and posts a BottomTabRunnable to the bottom-tab main handler.
 */
package com.dalveren.app.application.shopeetask;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.spp.bottomtab.BottomTabManager;
import com.dalveren.app.spp.bottomtab.BottomTabRunnable;
import com.dalveren.react.sdk.LoggerHolder;
import com.dalveren.sz.picuploadsdk.Logger2;

import org.jetbrains.annotations.NotNull;

public final class UserComponentTask extends BaseConfigTask {
    public UserComponentTask(ShopeeApplication application) {
        super("ShopeeUserComponentTask", false, application);
    }

    @Override
    public final void execute(@NotNull String componentName) {
        // The returned repository is discarded, so only the effect of obtaining it matters.
        this.application.userComponent.getRepositoryR();
        LoggerHolder.init();
        BottomTabManager bottomTabMgr = BottomTabManager.instance;
        // With the toggle off, nothing is posted to the main handler and only an info line is
        // logged.
        if (!BottomTabManager.isCcmsToggleOn()) {
            Logger2.info("SppBottomTabManager", "init returned, ccmsToggleOn=false");
        } else {
            Logger2.info("SppBottomTabManager", "kv id=" + BottomTabManager.buildBottomTabId());
            BottomTabManager.mainHandler.post(new BottomTabRunnable(0));
        }
    }
}
