/*
 * Callback type without methods, which ChatView.getActionCallback returns and which is null in the
 * base class.
 */
package com.dalveren.sdk.modules.chat;

public interface ActionCallback {

}
