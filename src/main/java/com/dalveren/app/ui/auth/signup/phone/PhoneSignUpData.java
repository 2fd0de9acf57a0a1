/*
 * Holds one phone number in a final public field that is set once at construction.
 */
package com.dalveren.app.ui.auth.signup.phone;

public final class PhoneSignUpData {

    public final String phoneNumber;

    public PhoneSignUpData(String number) {
        this.phoneNumber = number;
    }
}
