/*
 * Forwards a plugin download's callbacks to its DynamicFeaturesProvider. Each event notifies the
 * install status for one module and updates the session for the task id and module list. The
 * status passed is 2 on progress, 5 on success and 6 on failure.
 */
package com.dalveren.app.react.modules.app.dynamicfeatures;

import com.ixtefen.reactpush.v4.download.PluginDownloader.PluginDownloadCallback;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class ModuleDownloadListener implements PluginDownloadCallback {
    public final DynamicFeaturesProvider owner;
    public final String moduleName;
    public final int taskId;
    public final List<String> moduleNames;

    @Override
    public void onSuccess() {
        // Success always reports 100, whatever progress was reported last.
        DynamicFeaturesProvider.notifyInstallStatus(owner, moduleName,
                5, "", 100);
        DynamicFeaturesProvider.updateSession(owner, null, taskId, null, moduleNames,
                null, 5, null, null, 213);
    }

    @Override
    public void onProgress(int progress) {
        // Progress is passed through unchanged, and every progress event also updates the session.
        DynamicFeaturesProvider.notifyInstallStatus(owner, moduleName,
                2, "", progress);
        DynamicFeaturesProvider.updateSession(owner, null, taskId, null, moduleNames,
                null, 2, null, null, 213);
    }

    @Override
    public void onFailure(@NotNull Exception exception) {
        String message = exception.getMessage();
        // A null message becomes "" for the status notification, while updateSession receives the
        // message as it is, so it may be null there; progress is reported as 0.
        DynamicFeaturesProvider.notifyInstallStatus(owner, moduleName,
                6, message != null ? message : "", 0);
        DynamicFeaturesProvider.updateSession(owner, null, taskId, null, moduleNames,
                null, 6, null, exception.getMessage(), 85);
    }

    public ModuleDownloadListener(DynamicFeaturesProvider owner, String moduleName,
                                  int taskId, List<String> moduleNames) {
        this.owner = owner;
        this.moduleName = moduleName;
        this.taskId = taskId;
        this.moduleNames = moduleNames;
    }
}
