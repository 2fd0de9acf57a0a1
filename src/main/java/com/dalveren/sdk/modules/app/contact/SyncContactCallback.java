package com.dalveren.sdk.modules.app.contact;

/**
 * The sync listener that the RN and web bridges hand to the friend SDK.
 */
public interface SyncContactCallback extends SyncContactListener {
}
