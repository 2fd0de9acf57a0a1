package com.dalveren.sdk.modules.app.contact;

/**
 * The sync listener that the app hands to the friend SDK's phone contact API.
 */
public interface ContactListener extends SyncContactListener {
}
