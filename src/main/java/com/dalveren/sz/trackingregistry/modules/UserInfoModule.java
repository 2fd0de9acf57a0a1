package com.dalveren.sz.trackingregistry.modules;

/**
 * The tracking SDK's view of the signed-in user. It declares nothing a host must implement; the MMS
 * registry's ModuleFactory hands the SDK plain instances.
 */
public interface UserInfoModule {
}
