package com.dalveren.addon.permissions.proto

/**
 * What the user tapped on the permission popup. Sent to callers as its ordinal, so the order
 * here is the wire value.
 */
enum class PopupTapAction {
    NONE, CANCEL, SETTINGS
}
