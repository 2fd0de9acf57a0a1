package com.dalveren.phoenix.account;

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

/** The sync adapter's authority in the started app: served by SyncAccountProvider, which holds no data. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SyncAccountProviderTest {

    @Test
    public void theSyncAdaptersAuthorityIsServedAndHoldsNoData() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("query content://com.beeasy.toppay.provider/data"), containsString("no cursor"));
        try (ContentProviderClient client = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.beeasy.toppay.provider")) {
            assertTrue(client.getLocalContentProvider() instanceof SyncAccountProvider);
        }
    }
}
