package androidx.appcompat;

import com.dalveren.core.dynamicdelivery.DynamicDeliveryComponent;

/**
 * Holds the dynamic-delivery component that split installs go through. It is null until the
 * first DynamicFeaturesProvider sets it; a component already set is kept.
 */
public final class SplitInstallProvider {
    public static DynamicDeliveryComponent provider;

    private SplitInstallProvider() {}
}
