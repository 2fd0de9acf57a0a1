/*
 * Asynchronous send contract: a request and a response class go in, and the wrapped response data
 * comes back later through a callback.
 */
package com.ixbevo.sppalipay.api.network;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public interface ApiClient {

    <Req, Rsp> void send(
            @NotNull ApiRequest<Req> request,
            @NotNull Class<Rsp> responseType,
            @NotNull Function1<? super RspData<Rsp>, Unit> callback);
}
