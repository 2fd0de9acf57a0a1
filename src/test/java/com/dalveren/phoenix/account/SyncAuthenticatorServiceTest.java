package com.dalveren.phoenix.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.Binding;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The account type's authenticator, bound as the system binds it (the manifest's AccountAuthenticator service). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SyncAuthenticatorServiceTest {

    @Test
    public void boundAuthenticatorMakesTheTokenFromNameAndStoredPassword() throws Exception {
        new Device().launch();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Account account = new Account("a", "com.beeasy.toppay.account");
        AccountManager.get(app).addAccountExplicitly(account, "b", null);

        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(
                Binding.bind(new Intent("android.accounts.AccountAuthenticator")));
        Bundle[] result = new Bundle[1];
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { result[0] = value; }
            @Override public void onRequestContinued() {}
            @Override public void onError(int errorCode, String errorMessage) {}
        }, account, "full", new Bundle());
        assertEquals("ab", result[0].getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals("a", result[0].getString(AccountManager.KEY_ACCOUNT_NAME));
    }
}
