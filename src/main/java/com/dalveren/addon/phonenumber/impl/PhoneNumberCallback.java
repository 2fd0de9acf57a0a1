/*
 * Delivers a phone number together with the id of the request it answers.
 */
package com.dalveren.addon.phonenumber.impl;

public interface PhoneNumberCallback {
    void onResult(String id, String phoneNumber);
}
