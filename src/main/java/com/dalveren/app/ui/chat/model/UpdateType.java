/*
 * Two update kinds: none, or an update to a reply.
 */
package com.dalveren.app.ui.chat.model;

public enum UpdateType {
    NONE,
    UPDATE_REPLY;
}
