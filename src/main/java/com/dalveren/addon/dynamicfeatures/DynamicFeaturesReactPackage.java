/*
 * Exposes one public static DynamicFeaturesHandler slot, null until some code assigns it.
 */
package com.dalveren.addon.dynamicfeatures;

public final class DynamicFeaturesReactPackage extends DynamicFeaturesBasePackage {
  public static DynamicFeaturesHandler provider;

}
