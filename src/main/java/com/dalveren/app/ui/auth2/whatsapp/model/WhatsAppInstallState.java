/*
 * Install state of the messaging app, each constant with a fixed integer code: 0 not installed, 1
 * installed, 2 unknown.
 */
package com.dalveren.app.ui.auth2.whatsapp.model;

public enum WhatsAppInstallState {
    NOT_INSTALLED(0),
    INSTALLED(1),
    UNKNOWN(2);

    private final int intValue;

    WhatsAppInstallState(int intValue) {
        this.intValue = intValue;
    }

    public final int getIntValue() {
        return intValue;
    }
}
