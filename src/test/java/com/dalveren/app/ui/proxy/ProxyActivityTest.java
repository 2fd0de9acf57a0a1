package com.dalveren.app.ui.proxy;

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

import java.time.Duration;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ProxyActivityTest {

    @Test
    public void aDeepLinkOpensItsPageOnHome() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("toppay://main?apprl=rn%2F%40shopee-rn%2Fwallet%2FHOME"));
        ProxyActivity activity = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity_.class.getName(), started.getComponent().getClassName());
        Uri link = Uri.parse(started.getStringExtra("httpURL"));
        assertEquals("rn/@shopee-rn/wallet/HOME", Uri.parse(link.getQueryParameter("apprl")).getPath());
        assertTrue(activity.isFinishing());
    }
}
