/*
 * Retrofit interface for two POST endpoints relative to the client's base URL. authenticate sends
 * a body and returns an account model; requestAuthCode sends only headers and returns a
 * GetAuthCodeResponse. Callers supply every header on each call.
 */
package com.dalveren.app.tutid.authimpl;

import com.dalveren.addon.authtutid.json.AuthTutidAccountModel;
import com.dalveren.app.tutid.authimpl.data.GetAuthCodeResponse;

import java.util.Map;

import okhttp3.RequestBody;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface AuthApi {
    @POST("api/v1/auth/authenticate")
    @NotNull
    Call<AuthTutidAccountModel> authenticate(@Body @NotNull RequestBody requestBody, @HeaderMap @NotNull Map<String, String> map);

    @POST("api/v4/auth/tutid/get_auth_code")
    @NotNull
    Call<GetAuthCodeResponse> requestAuthCode(@HeaderMap @NotNull Map<String, String> map);
}
