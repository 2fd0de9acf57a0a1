/*
 * Pairs each shortcut check outcome with the int code getStatus returns: -1, 0 or 1.
 */
package com.dalveren.addon.shortcut.proto;

public enum ShortcutStatus {
    UNSUPPORTED_CALL(-1),
    SHORTCUT_EXIST(0),
    SHORTCUT_NOT_EXIST(1);

    private final int status;

    ShortcutStatus(int status) {
        this.status = status;
    }

    public final int getStatus() {
        return status;
    }
}
