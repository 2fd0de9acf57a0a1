/*
 * Declares what an activity-level injector offers: a Navigator, a PermissionHandler and injection
 * into a FilePreviewView, plus the action-bar and tab-view injection it inherits.
 */
package com.dalveren.app.activity;

import androidx.annotation.NonNull;

import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.app.ui.actionbar.ActionBarHost;
import com.dalveren.app.ui.common.MaterialTabView;
import com.dalveren.app.ui.filepreview.FilePreviewView;
import com.dalveren.app.util.Navigator;

public interface ActivityComponent extends ActionBarHost.Callback, MaterialTabView.TabViewInjector {
    Navigator getUtilHelper();

    PermissionHandler getPermissionManager();

    void injectFilePreviewView(@NonNull FilePreviewView view);
}
