package com.dalveren.sdk.modules.app.application;

/**
 * The application entry SdkModules holds: it describes the host app to the SDK modules.
 */
public interface ApplicationModule2 {
    /** A new description of the app as it stands (version, device, session, environment, region). */
    AppInfo2 createAppInfo();
}
