package com.dalveren.app.serviceimpl;

import com.dalveren.app.application.ShopeeApplication;
import com.ixbevo.merge_common.services.FingerPrintProvider;

import org.jetbrains.annotations.NotNull;

public final class FingerprintServiceImpl implements FingerPrintProvider {
    @Override
    @NotNull
    public final String getFingerPrint() {
        // Read from the device store on every call; nothing is cached here.
        return ShopeeApplication.getInstance().userComponent.deviceStore().getFingerprint();
    }
}
