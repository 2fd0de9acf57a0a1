package com.dalveren.app.serviceimpl;

import android.util.Base64;

import com.dalveren.app.application.ShopeeApplication;
import com.ixbevo.merge_common.services.FingerPrintProvider;

import org.jetbrains.annotations.NotNull;

public final class FingerprintServiceImpl implements FingerPrintProvider {
    @Override
    @NotNull
    public final String getFingerPrint() {
        // Read from the device store on every call; nothing is cached here. The bytes go out in
        // Base64, as the app manager hands them to React Native.
        return Base64.encodeToString(ShopeeApplication.getInstance().userComponent.deviceStore().getFingerprint(), Base64.NO_WRAP);
    }
}
