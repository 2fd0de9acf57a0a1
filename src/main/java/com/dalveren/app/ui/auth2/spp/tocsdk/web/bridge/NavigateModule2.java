/*
 * Web bridge handler for navigate calls on the add-phone page: it makes the requested URL the
 * navigation root from the activity, then finishes the activity when the request asks to pop
 * itself.
 */
package com.dalveren.app.ui.auth2.spp.tocsdk.web.bridge;

import android.app.Activity;

import com.dalveren.app.ui.auth2.spp.tocsdk.web.AddPhoneNumberWebActivity;
import com.dalveren.navigator.Navigator;
import com.dalveren.navigator.NavigationPath;
import com.dalveren.web.sdk.bridge.module.navigation.NavigateModule;
import com.dalveren.web.sdk.bridge.protocol.navigation.NavigateRequest;

import org.jetbrains.annotations.NotNull;

public final class NavigateModule2 extends NavigateModule {
    @NotNull public final Activity activity;
    @NotNull public final Navigator navigator;

    public NavigateModule2(@NotNull AddPhoneNumberWebActivity activity, @NotNull Navigator navigator) {
        super(activity);
        this.activity = activity;
        this.navigator = navigator;
    }

    @Override
    public final void onBridgeCalled(NavigateRequest o) {
        NavigateRequest request = o;
        String url = request != null ? request.getUrl() : null;
        navigator.setRoot(activity, NavigationPath.ofPath(url));
        // Finishing comes after setRoot, so the new root is requested before this page closes; a
        // null request never finishes it.
        boolean popSelf = request != null && request.popSelf();
        if (popSelf) activity.finish();
    }
}
