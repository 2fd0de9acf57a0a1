/*
 * Empty interface, so implementing it only tags a type.
 */
package com.dalveren.plugins.chatinterface.bizchat;

public interface BizChatMarker {

}
