package com.dalveren.sdk.modules.app.contact;

/**
 * The sync listener of a full phone contact upload started through SDKContactModule.
 */
public interface ContactSyncListener extends SyncContactListener {
}
