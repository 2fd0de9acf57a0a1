/*
 * Provides a new ApmInfoFeaturesImpl (id 0) or a new FilePreviewAddon (id 1), both with an
 * AppModule as the module. For any other id it returns the UserInfo held by an AppUserModule
 * module. A module of the wrong type for the id throws ClassCastException in get().
 */
package com.dalveren.app.application;

import com.dalveren.addon.apminfofeatures.impl.ApmInfoFeaturesImpl;
import com.dalveren.addon.filepreview.FilePreviewAddon;
import com.dalveren.app.apm.page.ApmInfoProvider;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import javax.inject.Provider;

import com.dalveren.app.react.context.FilePreviewFactory;

public final class UserInfoProvider implements Provider {
    public final int id;
    public final Object module;

    public UserInfoProvider(Object obj, int i) {
        this.id = i;
        this.module = obj;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                ((AppModule) this.module).getClass();
                return new ApmInfoFeaturesImpl(new ApmInfoProvider());
            case 1:
                ((AppModule) this.module).getClass();
                return new FilePreviewAddon(new FilePreviewFactory());
            default:
                // The field is read on each call, so if the module's userInfo is reassigned, later
                // calls return the new value.
                UserInfo userInfo = ((AppUserModule) this.module).userInfo;
                androidx.biometric.g0.c(userInfo, "Cannot return null from a non-@Nullable @Provides method");
                return userInfo;
        }
    }
}
