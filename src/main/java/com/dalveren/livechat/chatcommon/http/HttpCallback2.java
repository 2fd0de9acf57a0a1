/*
 * Marker interface with no methods; ChatAddon.sendRequest takes it as its callback type.
 */
package com.dalveren.livechat.chatcommon.http;

public interface HttpCallback2 {
}
