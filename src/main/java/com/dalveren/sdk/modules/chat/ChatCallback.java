/*
 * Callback interface with no methods for implementers to provide.
 */
package com.dalveren.sdk.modules.chat;

public interface ChatCallback {
}
