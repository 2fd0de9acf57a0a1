/*
 * Handler type without methods, which ChatRegistry stores and looks up by integer id.
 */
package com.dalveren.sdk.modules.chat;

public interface ChatHandler {
}
