/*
 * Contract for getting a phone number for a request id, either by selection driven by a
 * PhoneConfig or by a direct fetch; both report through PhoneNumberCallback.
 */
package com.dalveren.addon.phonenumber;

import com.dalveren.addon.phonenumber.impl.PhoneNumberCallback;
import com.dalveren.phonenumber.PhoneConfig;

import org.jetbrains.annotations.NotNull;

public interface PhoneNumberBridge {
    void selectPhoneNumber(@NotNull String id, @NotNull PhoneConfig config, @NotNull PhoneNumberCallback callback);
    void fetchPhoneNumber(@NotNull String id, @NotNull PhoneNumberCallback callback);
}
