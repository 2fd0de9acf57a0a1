package com.dalveren.app.data.store;

import androidx.annotation.NonNull;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/**
 * Only getUuid, getDeviceId, getTimezone and getAppName are annotated non-null. The other getters
 * make no such promise.
 */
public interface DeviceStore {
    boolean isDebug();

    String getAccessKey();

    void setAppVersionCode(int value);

    void setRegion(@NotNull String value);

    void setAppName(String value);

    @NonNull
    String getAppName();

    String getBrand();

    void setUuid(@NotNull String value);

    String getCountry();

    void setAccessKey(String value);

    String getDeviceToken();

    int getAppVersionCode();

    String getAccessToken();

    String getLanguage();

    @NotNull
    String getUuid();

    String getModel();

    void reset();

    boolean isPushEnabled();

    void setAccessToken(String value);

    byte[] getPublicKey();

    String getNetworkType();

    void setBrand(String value);

    void setCountry(String value);

    @NotNull
    String getDeviceId();

    Locale getLocale();

    String getMachineCode();

    /** The push platform ("android_gcm", "android_hms" or "android"), read back as the machine code. */
    void setPlatform(String value);

    void setLanguage(String value);

    String getRegion();

    void setModel(String value);

    String getLastLoginDevice();

    void setNetworkType(String value);

    String getOsVersion();

    void setOsVersion(String value);

    byte[] getSecretKey();

    String getSessionId();

    void setSessionId(String value);

    @NotNull
    String getTimezone();

    /**
     * Restarts made in a row for a retry; ShopeeApplication.restartToSplash allows two and then
     * resets it to 0.
     */
    int getRetryCount();

    void setRetryCount(int value);

    /** Keeps the login id (phone, email or username) of the user logging out, for the next login. */
    void setLoginId(String value);

    /**
     * The login id kept by setLoginId, read back to prefill the phone field of the next login;
     * callers check that it is a valid phone number before they use it.
     */
    String getLastPhoneNumber();

    /** The HTTP DNS server address that HttpDnsHelper copies into HttpDNS's configuration. */
    String getServerUrl();

    /** The push token waiting to be sent with the device info; emptied once a login succeeds. */
    void setPendingToken(String value);

    /** The push token of this device, sent with the device info after a login. */
    String getPushToken();

    /** Whether the device is rooted, sent with the device info after a login. */
    boolean isRooted();

    /** The device fingerprint sent with the device info after a login. */
    byte[] getDeviceFingerprint();

    /** Extra device information sent with the device info after a login. */
    String getDeviceExtInfo();

    /** The device fingerprint, under the name the login requests read it by. */
    default byte[] getFingerprint() {
        return getDeviceFingerprint();
    }

    /** The client id the requests send: the last login device, as the client stats sync reads it. */
    default String getClientId() {
        return getLastLoginDevice();
    }

    /** The device id, under the name the app manager reads it by. */
    default String getHardwareDeviceId() {
        return getDeviceId();
    }
}
