/*
 * Login methods, each tied to a fixed integer from 1 (PASSWORD) to 8 (BIOMETRICS); getValue
 * returns that number rather than ordinal(), which starts at 0, so GOOGLE gives 5 where its
 * ordinal is 4.
 */
package com.dalveren.app.network.http.data.user;

public enum UserLoginMethod {
    PASSWORD(1),
    PHONE(2),
    WHATSAPP(3),
    APPLE(4),
    GOOGLE(5),
    LINE(6),
    FACEBOOK(7),
    BIOMETRICS(8);
    
    private final int value;

    private UserLoginMethod(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
