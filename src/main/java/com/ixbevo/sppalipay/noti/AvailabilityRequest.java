/*
 * Describes an availability lookup for one account: the path is a fixed endpoint and the body
 * carries only the account id.
 */
package com.ixbevo.sppalipay.noti;

import com.ixbevo.sppalipay.api.network.ApiRequest;
import com.ixbevo.sppalipay.network.NotiRequest;

import org.jetbrains.annotations.NotNull;

public final class AvailabilityRequest extends ApiRequest {
    public final String accountId;
    
    /**
     * Nothing to prepare, since the request depends only on the stored account id.
     */
    @Override
    @NotNull
    public final void prepare() {
    }

    @Override
    @NotNull
    public final String getPath() {
        return "/acquiring/v1/alipay/availability/get";
    }

    @Override
    public final Object getBody() {
        // Builds a new body object from the stored id on each call.
        return new NotiRequest(this.accountId);
    }

    public AvailabilityRequest(String accountId) {
        this.accountId = accountId;
    }
}
