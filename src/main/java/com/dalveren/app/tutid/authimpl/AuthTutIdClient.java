package com.dalveren.app.tutid.authimpl;

import com.google.gson.JsonObject;
import com.dalveren.addon.authtutid.json.AuthTutidAccountModel;
import com.dalveren.app.tutid.authimpl.data.GetAuthCodeResponse;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Signs the user in to the TUTID account service through AuthApi: it asks for an auth code, then
 * authenticates with it and returns the account (its cookies) that the add-on hands on.
 */
public final class AuthTutIdClient {

    /** The account service's base URL: the setting `auth.tutid.url`, else this machine. */
    public static final String BASE_URL = System.getProperty("auth.tutid.url", "http://localhost/");

    private AuthTutIdClient() {
    }

    /**
     * The account, or null when no auth code came back (an error answer or an empty one). A
     * failing request throws.
     */
    public static AuthTutidAccountModel fetchAuthResult(OkHttpClient client) throws IOException {
        AuthApi api = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build()
                .create(AuthApi.class);
        Map<String, String> headers = new HashMap<>();
        GetAuthCodeResponse codeResponse = api.requestAuthCode(headers).execute().body();
        if (codeResponse == null || codeResponse.data == null
                || (codeResponse.error != null && codeResponse.error != 0)) {
            return null;
        }
        JsonObject body = new JsonObject();
        body.addProperty("auth_code", codeResponse.data.getAuthCode());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body.toString());
        return api.authenticate(requestBody, headers).execute().body();
    }
}
