package com.dalveren.phoenix.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import com.beeasy.toppay.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SyncAuthenticatorServiceTest {

    @Test
    public void boundAuthenticatorMakesTheTokenFromNameAndStoredPassword() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        Account account = new Account("a", "com.beeasy.toppay.account");
        AccountManager.get(app).addAccountExplicitly(account, "b", null);

        SyncAuthenticatorService service = Robolectric.buildService(SyncAuthenticatorService.class).create().get();
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(service.onBind(new Intent()));
        Bundle[] result = new Bundle[1];
        authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle value) { result[0] = value; }
            @Override public void onRequestContinued() {}
            @Override public void onError(int errorCode, String errorMessage) {}
        }, account, "full", new Bundle());

        assertEquals("ab", result[0].getString(AccountManager.KEY_AUTHTOKEN));
        assertEquals("a", result[0].getString(AccountManager.KEY_ACCOUNT_NAME));
    }

    /** Each sync service names its XML, so the system registers the account type and its sync. */
    @Test
    public void theServicesDeclareTheAuthenticatorAndSyncAdapterOfTheAccountType() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(R.string.account_type,
                declared(app, SyncAuthenticatorService.class, "android.accounts.AccountAuthenticator", "accountType"));
        assertEquals(R.string.content_authority,
                declared(app, SyncAccountService.class, "android.content.SyncAdapter", "contentAuthority"));
    }

    private static int declared(Application app, Class<?> service, String key, String attribute) throws Exception {
        ServiceInfo info = app.getPackageManager()
                .getServiceInfo(new ComponentName(app, service), PackageManager.GET_META_DATA);
        XmlResourceParser xml = app.getResources().getXml(info.metaData.getInt(key));
        while (xml.next() != XmlPullParser.START_TAG) { }
        return xml.getAttributeResourceValue("http://schemas.android.com/apk/res/android", attribute, 0);
    }
}
