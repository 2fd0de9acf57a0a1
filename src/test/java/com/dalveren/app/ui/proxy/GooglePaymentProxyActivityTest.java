package com.dalveren.app.ui.proxy;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The Google payment proxy opens (Play payments are not here). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class GooglePaymentProxyActivityTest {

    @Test
    public void theProxyOpens() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.proxy.GooglePaymentProxyActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.proxy.GooglePaymentProxyActivity"));
        assertThat(s0, containsString("now on com.dalveren.app.ui.proxy.GooglePaymentProxyActivity"));
    }

    /** A request token with "+" and "=" reaches the linking page as it came. */
    @Test
    public void theRequestTokenIsPassedOnUnchanged() {
        Intent intent = new Intent("com.google.android.payments.standard.AUTHENTICATE_V1")
                .putExtra("gspAuthenticationRequest", "ab+c/d==")
                .putExtra("gspAssociationId", "x+y");
        ActivityController<GooglePaymentProxyActivity> controller =
                Robolectric.buildActivity(GooglePaymentProxyActivity.class, intent).setup();
        try {
            Uri link = Uri.parse(Uri.parse(ProxyActivity.pendingRedirect).getQueryParameter("apprl"));
            assertEquals("ab+c/d==", link.getQueryParameter("authenticationRequest"));
            assertEquals("x+y", link.getQueryParameter("associationId"));
        } finally {
            ProxyActivity.pendingRedirect = "";
            controller.destroy();
        }
    }
}
