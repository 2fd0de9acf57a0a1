/*
 * A raw javax.inject Provider over an AppUserComponent's EventBusHelper. Each get fetches the
 * helper, passes it to g0.c with the non-null message, and returns it as Object for callers to
 * cast.
 */
package com.dalveren.app.ui.cookie;

import androidx.biometric.g0;

import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.util.EventBusHelper;

import javax.inject.Provider;

public final class UtilProvider implements Provider {
    /**
     * The helper is looked up on the component on each get; this provider holds no cached value.
     */
    public final AppUserComponent component;

    @Override
    public final Object get() {
        EventBusHelper helper = this.component.getEventBusHelper();
        g0.c(helper, "Cannot return null from a non-@Nullable component method");
        return helper;
    }

    public UtilProvider(AppUserComponent appUserComponent) {
        this.component = appUserComponent;
    }
}
