/*
 * Responds to any config-module update by refreshing the nodes in AnrOptConfig.configNodes,
 * ignoring the module name and changed keys.
 */
package com.dalveren.app.apm.anr;

import com.dalveren.app.ccms.ModuleUpdateListener;

import java.util.Iterator;
import java.util.List;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

public final class AnrModuleUpdateListener implements ModuleUpdateListener {

    @Override // com.dalveren.app.ccms.ModuleUpdateListener
    public final void onModuleUpdate(@NotNull String moduleName, @NotNull List<String> changedKeys) {
        // refresh every config node; a failure is swallowed
        Object result;
        // A throw from one node ends the loop, so later nodes keep their previous values; the
        // caught error is kept in a local and not reported.
        try {
            Iterator<AnrOptConfig.ConfigNode> iterator = AnrOptConfig.configNodes.values().iterator();
            while (iterator.hasNext()) {
                AnrOptConfig.refreshNode(iterator.next());
            }
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = kotlin.ResultKt.createFailure(e);
        }
    }
}
