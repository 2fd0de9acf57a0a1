/*
 * Front for installing and managing on-demand modules. Starting an install, cancelling one and
 * querying a session's state each return a SplitTask handle, and deferred uninstall takes a list
 * of module names. getInstalledModules reports which modules are present. The confirmation dialog
 * for a session is launched from an activity through an IntentSender, and a failed send is thrown
 * to the caller. Listeners are given through registerListener as DynamicFeaturesGlobalListener.
 */
package com.dalveren.core.dynamicdelivery;

import android.app.Activity;
import android.content.IntentSender;

import com.dalveren.app.react.modules.app.dynamicfeatures.DynamicFeaturesGlobalListener;
import com.dalveren.core.dynamicdelivery.googleimpl.SplitTask;
import com.dalveren.core.dynamicdelivery.globalsplitinstall.ModuleNameHolder;
import com.dalveren.core.dynamicdelivery.globalsplitinstall.SplitSessionInfo;

import java.util.ArrayList;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface SplitInstallManager {

    @NotNull
    SplitTask getSessionState(int sessionId);

    @NotNull
    SplitTask deferredUninstall(ArrayList<String> moduleNames);

    @NotNull
    SplitTask cancelInstall(int sessionId);

    @NotNull
    Set<String> getInstalledModules();

    @NotNull
    SplitTask<Integer, Integer> startInstall(@NotNull ModuleNameHolder moduleNameHolder);

    boolean startConfirmationDialog(@NotNull SplitSessionInfo sessionInfo, @NotNull Activity activity) throws IntentSender.SendIntentException;

    void registerListener(@NotNull DynamicFeaturesGlobalListener listener);
}
