package com.dalveren.app.ui.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GooglePaymentProxyActivityTest {

    @Test
    public void anAuthenticationRequestOpensTheAccountLinkingPageOnHome() {
        Intent intent = new Intent("com.google.android.payments.standard.AUTHENTICATE_V1")
                .putExtra("gspAuthenticationRequest", "abc").putExtra("gspAssociationId", "42");
        GooglePaymentProxyActivity activity = Robolectric.buildActivity(GooglePaymentProxyActivity.class, intent).setup().get();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), started.getComponent().getClassName());
        String redirect = started.getStringExtra("redirect");
        assertTrue(redirect, redirect.startsWith("home?apprl="));
        assertEquals("rn/@shopee-rn/shopeepay/ACCOUNT_LINKING_MERGE?authenticationRequest=abc&associationId=42",
                Uri.decode(redirect.substring("home?apprl=".length())));
    }
}
