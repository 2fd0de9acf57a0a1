package com.dalveren.app.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.data.store.LoginPrefs;
import com.dalveren.app.security.AesCryptor;
import com.dalveren.app.util.encryptedpreference.prettysharedpreferences.EncryptedStringPreference;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShopeeApplicationLogoutTest {

    /** The last user's password, copied into the history store at logout, stays encrypted there, as the login prefs keep it. */
    @Test
    public void theLastUsersPasswordIsKeptEncryptedAfterLogout() {
        LoginPrefs login = LoginPrefs.getInstance();
        new EncryptedStringPreference<>(login, login.preferences, "password").set("pass1234").apply();

        ShopeeApplication.getInstance().logout(false);

        String kept = ShopeeApplication.getInstance().sessionHolder.getAuthPrefs().preferences.getString("lastUserPW", null);
        assertNotEquals("pass1234", kept);
        assertEquals("pass1234", AesCryptor.decrypt(kept));
    }
}
