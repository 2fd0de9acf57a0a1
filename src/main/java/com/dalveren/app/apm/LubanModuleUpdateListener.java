/*
 * Reacts to a config-module update by logging the module name and changed-key count, then queuing
 * a new AnalyticsCallbackHelper task on the IO pool.
 */
package com.dalveren.app.apm;

import app.text.bundle.AnalyticsCallbackHelper;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ccms.ModuleUpdateListener;
import com.dalveren.luban.base.logger.LLog;
import com.dalveren.threadpool.PoolType;
import com.dalveren.threadpool.TaskExecutor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class LubanModuleUpdateListener implements ModuleUpdateListener {

    @Override // com.dalveren.app.ccms.ModuleUpdateListener
    public final void onModuleUpdate(@NotNull String moduleName, @NotNull List<String> changedKeys) {
        LLog lLog = LLog.INSTANCE;
        LLog.d("LuBanMgr", "ccms2 luban ccms update, moduleName: " + moduleName + ", node-count:" + changedKeys.size());
        AppUserComponent component = LuBanMgr.appUser;
        // Each update, whatever its keys, queues its own task instance, so several updates queue
        // several runs.
        TaskExecutor.Holder.instance.execute(PoolType.IO, new AnalyticsCallbackHelper());
    }
}
