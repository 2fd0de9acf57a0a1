/*
 * Shares the user component's stores and decides whether data point collection may run.
 * isDataPointEnabled returns true only when four things hold: userInfo and settingConfig are
 * non-null, the setting store reports data points on for the current SppAuthManager2 user id, and
 * AuthSession reports an authenticated session. The trigger conditions and launch actions read and
 * write dataStore, locking on it for each access.
 */
package com.dalveren.app.util.datapoint.base.triggerSource;

import auth.session.AuthSession;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.store.CoreDataStore;
import com.dalveren.app.data.store.PreferencesStore;
import com.dalveren.app.data.store.SettingConfigStore;
import com.dalveren.app.ui.auth2.spp.SppAuthManager2;
import com.dalveren.plugins.accountfacade.data.model.UserInfo;

import org.jetbrains.annotations.NotNull;

/**
 * All fields are resolved once at class load from the application's user component.
 * ShopeeApplication must therefore be initialised before first use.
 */
public final class DataPointGate {
    /**
     * Serves as a lock object as well as a store: callers synchronize on it around each preference
     * read or edit.
     */
    @NotNull
    public static final PreferencesStore dataStore = ShopeeApplication.getInstance().userComponent.preferencesStore();
    public static final UserInfo userInfo = ShopeeApplication.getInstance().userComponent.userInfo();
    public static final SettingConfigStore settingConfig = ShopeeApplication.getInstance().userComponent.settingConfigStore();
    public static final CoreDataStore userStore = ShopeeApplication.getInstance().userComponent.coreDataStore();

    public static final boolean isDataPointEnabled() {
        boolean z = false;
        UserInfo userInfo2 = userInfo;
        if (userInfo2 != null) {
            SettingConfigStore settingConfigStore = settingConfig;
            if (settingConfigStore != null) {
                kotlin.Lazy<SppAuthManager2> gVar = SppAuthManager2.instanceLazy;
                SppAuthManager2.ForceLogoutDialogHolder.getInstance();
                if (settingConfigStore.isDataPointOn(SppAuthManager2.getUserId())) {
                    z = true;
                }
            }
        }
        boolean z2 = false;
        // Authentication is checked only after the setting passes, so an off setting returns false
        // without querying the session.
        if (z) {
            kotlin.Lazy<SppAuthManager2> gVar2 = SppAuthManager2.instanceLazy;
            if (AuthSession.isAuthenticated()) {
                z2 = true;
            }
        }
        return z2;
    }
}
