package com.dalveren.app.web.protocol.notification;

/**
 * Payload of the page notification that reports the user's BA check status; parsed with Gson.
 */
public class UserBAStatusMessage {
    private int baCheckStatus;

    public int getBACheckStatus() {
        return baCheckStatus;
    }
}
