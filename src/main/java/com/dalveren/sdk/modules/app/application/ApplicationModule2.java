package com.dalveren.sdk.modules.app.application;

/**
 * Marker type with no methods. SdkModules holds one as its application entry.
 */
public interface ApplicationModule2 {
}
