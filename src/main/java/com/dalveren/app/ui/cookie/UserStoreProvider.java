/*
 * Wraps an AppUserComponent as a raw javax.inject Provider of its UserSession. Each get fetches
 * the session, passes it to g0.c with the non-null message, and returns it as Object.
 */
package com.dalveren.app.ui.cookie;

import androidx.biometric.g0;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.data.store.UserSession;

import javax.inject.Provider;

public final class UserStoreProvider implements Provider {
    /**
     * Every get goes through this component, so what callers receive depends on the component
     * alone.
     */
    public final AppUserComponent component;

    @Override
    public final Object get() {
        UserSession session = this.component.getUserSession();
        g0.c(session, "Cannot return null from a non-@Nullable component method");
        return session;
    }

    public UserStoreProvider(AppUserComponent appUserComponent) {
        this.component = appUserComponent;
    }
}
