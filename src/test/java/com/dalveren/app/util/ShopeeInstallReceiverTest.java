package com.dalveren.app.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dalveren.core.context.ContextGuard;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Under the app's own application: the receiver reads the user component. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShopeeInstallReceiverTest {

    /** A device starts the app in a new process each time; here the next test's app must again be the first. */
    @After
    public void endTheAppProcess() {
        ContextGuard.created.set(false);
    }

    private static void sendReferrer(Application app, String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", referrer));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theStoreKeepsTheLastReferrerThatParses() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeInstallReceiver.referrer = "";

        sendReferrer(app, "utm_source=play&utm_campaign=launch");
        assertEquals("utm_source=play&utm_campaign=launch", ShopeeInstallReceiver.referrer);

        sendReferrer(app, "");
        assertEquals("utm_source=play&utm_campaign=launch", ShopeeInstallReceiver.referrer);
    }
}
