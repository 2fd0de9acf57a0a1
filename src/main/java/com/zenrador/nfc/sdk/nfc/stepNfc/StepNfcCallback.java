/*
 * Listener with three hooks: a start notice, an error carrying a non-null ResultCode, and success
 * carrying non-null data as a string.
 */
package com.zenrador.nfc.sdk.nfc.stepNfc;

import com.zenrador.ekyc.nfc.build_in.model.ResultCode;

import org.jetbrains.annotations.NotNull;

public interface StepNfcCallback {
    void onStart();

    void onError(@NotNull ResultCode result);

    void onSuccess(@NotNull String nfcData);
}
