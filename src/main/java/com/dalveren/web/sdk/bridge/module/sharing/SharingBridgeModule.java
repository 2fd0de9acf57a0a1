package com.dalveren.web.sdk.bridge.module.sharing;

import android.content.Context;

import androidx.annotation.NonNull;

import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.protocol.sharing.ShareDataRequest;
import com.dalveren.web.sdk.bridge.protocol.sharing.ShareDataResponse;

/**
 * The page's shareData call: the request is read as a ShareDataRequest and answered with whether
 * the share succeeded.
 */
public abstract class SharingBridgeModule extends BridgeModule<Object, ShareDataResponse> {

    public SharingBridgeModule(Context context) {
        super(context, (Class) ShareDataRequest.class, ShareDataResponse.class);
    }

    @NonNull
    @Override
    public String getModuleName() {
        return "shareData";
    }
}
