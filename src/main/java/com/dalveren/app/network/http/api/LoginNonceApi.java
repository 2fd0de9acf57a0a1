/*
 * POSTs the nonce request; the leading slash makes the path resolve from the host root and ignore
 * any path in the base URL.
 */
package com.dalveren.app.network.http.api;

import com.dalveren.app.network.http.data.user.GetLoginNonceRequest;
import com.dalveren.app.network.http.data.user.GetLoginNonceResponse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface LoginNonceApi {
    @POST("/api/v4/account/get_login_nonce")
    @NotNull
    Call<GetLoginNonceResponse> getLoginNonce(@Body @NotNull GetLoginNonceRequest request);
}
