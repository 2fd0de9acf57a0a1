/*
 * Startup task whose execute body is empty, so running it adds no work beyond what BaseConfigTask
 * does with the name and flag.
 */
package com.dalveren.app.application.shopeetask;

import com.dalveren.app.application.ShopeeApplication;

import org.jetbrains.annotations.NotNull;

public final class HmsModuleTask extends BaseConfigTask {
    public HmsModuleTask(ShopeeApplication application) {
        super("ShopeeHmsModuleTask", false, application);
    }

    @Override
    public final void execute(@NotNull String componentName) {
    }
}
