/*
 * An immutable holder for the application object, set once in the constructor and exposed as a
 * public final field.
 */
package com.dalveren.app.sdk.dagger2;

import com.dalveren.app.application.ShopeeApplication;

public final class AppContextHolder {
    public final ShopeeApplication appContext;

    public AppContextHolder(ShopeeApplication appContext) {
        this.appContext = appContext;
    }
}
