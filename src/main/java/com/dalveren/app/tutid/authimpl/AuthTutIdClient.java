package com.dalveren.app.tutid.authimpl;

import com.dalveren.addon.authtutid.json.AuthTutidAccountModel;
import com.dalveren.app.application.AppModule;
import com.dalveren.app.tutid.authimpl.data.GetAuthCodeResponse;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

/**
 * The two calls of AuthApi that give AuthTutIdService its payload: an auth code from
 * get_auth_code, then the account that authenticate answers for it. Both go to the mall server
 * that the app's Retrofit (AppModule.createRetrofit) uses.
 */
public final class AuthTutIdClient {

    /** The mall server, as ApiServiceFactory gives it to the app's Retrofit. */
    public static final String BASE_URL = "https://mall.test.store.example/";

    private AuthTutIdClient() {
    }

    /** The account for a fresh auth code; null when no code or no answer came back. */
    public static AuthTutidAccountModel fetchAuthResult(OkHttpClient client) throws IOException {
        AuthApi api = AppModule.createRetrofit(BASE_URL, client).create(AuthApi.class);
        Map<String, String> headers = new HashMap<>();
        GetAuthCodeResponse codeResponse = api.requestAuthCode(headers).execute().body();
        if (codeResponse == null || codeResponse.getData() == null) {
            return null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("auth_code", codeResponse.getData().getAuthCode());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), body.toString());
        return api.authenticate(requestBody, headers).execute().body();
    }
}
