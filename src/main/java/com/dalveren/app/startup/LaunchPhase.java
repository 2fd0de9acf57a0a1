/*
 * Startup moments that key provider lists and provider launches.
 */
package com.dalveren.app.startup;

public enum LaunchPhase {
    PROVIDER_CREATE,
    APPLICATION_CREATE,
    HOMEPAGE_RENDER_END,
    VNEID_PLUGIN_INSTALLED,
    LOGIN
}
