package com.dalveren.sz.trackingregistry.modules;

/**
 * The tracking SDK's view of the host app. It declares nothing a host must implement; the MMS
 * registry's ModuleFactory hands the SDK plain instances.
 */
public interface ApplicationModule {
}
