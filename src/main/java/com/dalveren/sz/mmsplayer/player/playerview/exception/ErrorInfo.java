/*
 * Mutable holder pairing an integer error code with its message text.
 */
package com.dalveren.sz.mmsplayer.player.playerview.exception;

public final class ErrorInfo {
    public int code;
    public String message;

    public ErrorInfo(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
