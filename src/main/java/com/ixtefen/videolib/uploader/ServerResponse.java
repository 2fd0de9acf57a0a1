/*
 * Holds a status code and message with getters; toString gives e.g. "Status Code=200 |
 * Message=OK".
 */
package com.ixtefen.videolib.uploader;

public class ServerResponse {
    private int status;
    private String message;

    @Override
    public String toString() {
        return "Status Code=" + status + " | Message=" + message;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
