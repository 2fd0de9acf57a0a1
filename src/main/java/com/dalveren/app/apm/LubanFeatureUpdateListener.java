/*
 * Reacts to a config-module update by logging the module name and changed-key count, then
 * persisting the delayed-init toggle of LuBanDelayInitSwitch on the IO pool.
 */
package com.dalveren.app.apm;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ccms.ModuleUpdateListener;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.app.apm.ccms.LuBanDelayInitSwitch;
import com.dalveren.threadpool.PoolType;
import com.dalveren.threadpool.TaskExecutor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LubanFeatureUpdateListener implements ModuleUpdateListener {

    @Override // com.dalveren.app.ccms.ModuleUpdateListener
    public final void onModuleUpdate(@NotNull String moduleName, @NotNull List<String> changedKeys) {
        LLog lLog = LLog.INSTANCE;
        LLog.d("LuBanMgr", "ccms2 luban feature update, moduleName: " + moduleName + ", node-count:" + changedKeys.size());
        AppUserComponent component = LuBanMgr.appUser;
        // The persist step runs on the IO pool, not on the thread delivering the update.
        // changedKeys does not filter it, so any update triggers it.
        TaskExecutor.Holder.instance.execute(PoolType.IO, () -> {
            // A feature (A/B) update: keeps the delayed-init experiment for the next start.
            LuBanDelayInitSwitch.INSTANCE.persistDelayInitToggle();
            return null;
        });
    }
}
