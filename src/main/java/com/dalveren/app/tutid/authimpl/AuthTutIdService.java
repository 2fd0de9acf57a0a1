/*
 * Supplies the AuthTutidProvider account payload by running AuthTutIdClient.fetchAuthResult on the
 * injected OkHttpClient. Any Throwable is swallowed and returned as null, so callers must handle a
 * null payload.
 */
package com.dalveren.app.tutid.authimpl;

import com.dalveren.addon.authtutid.AuthTutidProvider;
import com.dalveren.addon.authtutid.json.AuthTutidAccountModel;

import okhttp3.OkHttpClient;

import org.jetbrains.annotations.NotNull;

public final class AuthTutIdService implements AuthTutidProvider {
    @NotNull
    public final OkHttpClient client;

    public AuthTutIdService(@NotNull OkHttpClient okHttpClient) {
        this.client = okHttpClient;
    }

    @Override
    public final AuthTutidAccountModel getPayload() {
        try {
            return AuthTutIdClient.fetchAuthResult(this.client);
        } catch (Throwable unused) {
            return null;
        }
    }
}
