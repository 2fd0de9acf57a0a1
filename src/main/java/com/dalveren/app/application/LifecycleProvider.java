/*
 * Provides one of three objects by id: an ActivityLifecycleHub bound to the application (0), a
 * FirebaseIdImpl (1), or an ImageMediaBrowser (any other id). The module must be an AppModule for
 * ids 0 and 1 and an AppUserModule for other ids. A mismatch throws ClassCastException when get()
 * casts it.
 */
package com.dalveren.app.application;

import com.dalveren.addon.firebaseid.impl.FirebaseIdImpl;
import com.dalveren.app.application.lifecycle.ActivityLifecycleHub;
import com.dalveren.app.appuser.AppUserModule;
import com.dalveren.app.util.mediabrowser.ImageMediaBrowser;

import javax.inject.Provider;

public final class LifecycleProvider implements Provider {
    public final int id;
    public final Object module;

    public LifecycleProvider(Object module, int i) {
        this.id = i;
        this.module = module;
    }

    @Override
    public final Object get() {
        switch (this.id) {
            case 0:
                AppModule appModule = (AppModule) module;
                return new ActivityLifecycleHub(appModule.application);
            case 1:
                ((AppModule) module).getClass();
                return new FirebaseIdImpl();
            default:
                ((AppUserModule) module).getClass();
                ImageMediaBrowser imageMediaBrowser = new ImageMediaBrowser();
                return imageMediaBrowser;
        }
    }
}
