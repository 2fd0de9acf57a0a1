/*
 * Variant of the progress addon that provides only a React package, built by
 * ProgressReactPackageV2 from this addon's factory field.
 */
package com.dalveren.addon.progress;

import com.facebook.shopee.react.ReactPackage;
import com.dalveren.addon.common.ReactPackageProvider;

abstract public class ProgressAddonV2 implements ReactPackageProvider {
    public ProgressController.ProgressControllerFactory factory;

    public ProgressAddonV2(com.google.firebase.crashlytics.internal.model.serialization.a_2 factory) {
        this.factory = factory;
    }

    @Override
    public final ReactPackage createReactPackage() {
        return new ProgressReactPackageV2(this);
    }
}
