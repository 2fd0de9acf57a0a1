/*
 * Wraps one ShopeeApplication in a public final field set once by the constructor; the NotNull
 * mark is not checked here.
 */
package com.dalveren.app.pluginbridge;

import com.dalveren.app.application.ShopeeApplication;

import org.jetbrains.annotations.NotNull;

public final class ApplicationHolder {

    public final @NotNull ShopeeApplication application;

    public ApplicationHolder(ShopeeApplication application) {
        this.application = application;
    }
}
