package com.dalveren.leego.packagemanager;

/**
 * An AssetUpdateListener to extend from Java, overriding only the steps it needs.
 */
public abstract class BaseAssetUpdateListener implements AssetUpdateListener {
}
