package com.dalveren.app.ui.sharing.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.home.HomeActivity_;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageShareLandingActivityTest {

    /** The codes found in a shared image open the QR parse page on home. */
    @Test
    public void scannedCodesOpenTheQrParsePageOnHome() {
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/png");
        ImageShareLandingActivity activity = Robolectric.buildActivity(ImageShareLandingActivity.class, share).setup().get();

        activity.jumpWithScanCodes(new ArrayList<>(Arrays.asList("QR-1")));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), started.getComponent().getClassName());
        String redirect = started.getStringExtra("redirect");
        assertTrue(redirect, redirect.startsWith("main?apprl="));
        Uri page = Uri.parse(Uri.decode(redirect.substring("main?apprl=".length())));
        assertEquals("[\"QR-1\"]", page.getQueryParameter("codes"));
        assertEquals("share", page.getQueryParameter("cameraSource"));
    }
}
