package com.dalveren.leego.adapter;

/**
 * The host's feature switches and remote config as the engine reads them.
 */
public interface IDREFeatureToggleAdapter {

    boolean isFeatureOn(String key);

    /** The remote config value of the key, or null. */
    String ccmsConfig(String key);
}
