package com.dalveren.addon.digitalsignature;

import android.content.Context;

import com.dalveren.shpssdk.SPSType;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Signing operations that the digital signature addons delegate to.
 */
public interface DigitalSignatureProvider {
    /**
     * Sign upon a given string
     *
     * @param data string which will be signed
     * @return signature result
     */
    @NotNull
    String signData(@NotNull String data);


    /**
     * Get device seed
     *
     * @return device seed
     */
    @NotNull
    String getDeviceSeed(@NotNull Context context);


    /**
     * Verify a signature signed upon a given string.
     *
     * @param data      the data which is supposed to be signed
     * @param signature the signature result which is supposed to be signed upon data
     * @param accountId the owner who signs signature
     * @return true for data is signed by the owner; false otherwise
     */
    boolean verifySignature(@NotNull String data, @NotNull String signature, @NotNull String accountId);


    /**
     * Returns the version of the digital signature provider
     * @return String representing the version of this provider
     */
    @NotNull
    String getVersion();


    /**
     * Check whether current device supports this provider
     * @return true for supported, false otherwise
     */
    boolean isSupported(@NotNull Context context);


    /**
     * Get SPS types supported by the provider
     * @return supported SPS types in list
     */
    @NotNull
    List<SPSType> getSupportedTypes(@NotNull Context context);

    /**
     * hash data method
     */
    String hashData(@NotNull String data);
}
