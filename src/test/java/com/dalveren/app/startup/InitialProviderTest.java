package com.dalveren.app.startup;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertTrue;

import android.content.ContentProviderClient;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest's one start-up provider: it serves each authority that its meta-data names, by delegating. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class InitialProviderTest {

    @Test
    public void itServesTheAuthoritiesOfItsProviders() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("query content://com.beeasy.toppay.initialprovider/x"), containsString("no cursor"));
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.beeasy.toppay.modeldownloadprovider")) {
            assertTrue(client.getLocalContentProvider() instanceof InitialProvider);
        }
    }
}
