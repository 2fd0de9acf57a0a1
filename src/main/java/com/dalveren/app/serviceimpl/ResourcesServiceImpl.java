package com.dalveren.app.serviceimpl;

import android.content.res.Resources;

import com.dalveren.app.application.ShopeeApplication;
import com.ixbevo.merge_common.services.ResourceLocalizer;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies the language stored in the device store, and applies the app's locale to given
 * resources through the application's static helper, using the current user component.
 */
public final class ResourcesServiceImpl implements ResourceLocalizer {
    @Override
    public final String getLocaleCode() {
        return ShopeeApplication.getInstance().userComponent.deviceStore().getLanguage();
    }

    @Override
    public final void updateResources(@NotNull Resources resources) {
        ShopeeApplication.updateLocale(resources, ShopeeApplication.getInstance().userComponent);
    }
}
