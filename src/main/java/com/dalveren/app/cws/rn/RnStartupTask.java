/*
 * Mounts a module into a ReactNativeManager's container when run. When the start is deferred and
 * no container frame exists yet, it instead only marks the manager bound. Failures are logged and
 * reported as non-fatal, never thrown to the caller.
 */
package com.dalveren.app.cws.rn;

import text.SqlTransportHelper;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.sz.picuploadsdk.Logger2;

public final class RnStartupTask implements Runnable {
    public final boolean deferred;
    public final ReactNativeManager manager;
    public final String moduleKey;

    @Override
    public final void run() {
        boolean created = this.deferred;
        ReactNativeManager target = this.manager;
        String moduleKey = this.moduleKey;
        try {
            if(created && target.containerFrame == null) {
                // This path skips mountRN entirely and only sets isBound.
                target.isBound = true;
            }
            else {
                target.mountRN(target.reactInstanceWrapper, moduleKey, target.rnContainer);
            }
        }
        catch(Exception e) {
            Logger2.error("ReactNativeManager", "Error starting React application", e);
            // The report names the module key and appends the manager's isPreloaded flag after
            // hasReleased=.
            LuBanMgr.getNonFatalTracker().report(e, SqlTransportHelper.concatThree("CwsNative-reactStartupManage-onRender-", moduleKey, ",hasReleased=").append(target.isPreloaded).toString());
        }
    }

    public RnStartupTask(boolean deferred, ReactNativeManager manager, String moduleKey) {
        this.deferred = deferred;
        this.manager = manager;
        this.moduleKey = moduleKey;
    }
}
