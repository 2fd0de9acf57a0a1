package com.dalveren.szconfigurationcenter;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The manifest's config provider, made as the app's process starts: it loads the cached config in the background. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSZContentProviderTest {

    @Test
    public void atStartTheCachedConfigIsLoadedInTheBackground() throws Exception {
        // The config an earlier run cached, updated a moment ago (so the start does not fetch again); the provider,
        // made with the app, loads it 5 s later.
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getFilesDir(), "sszcdn/live/sszsdkconfig");
        cache.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(cache)) {
            out.write("{\"configure_data\":{}}");
        }
        app.getSharedPreferences(app.getPackageName() + "_preference", 0).edit()
                .putLong("sszconfig_update_time", System.currentTimeMillis()).putLong("update_interval", 3_600_000L).commit();
        Device device = new Device();
        device.launch();

        assertThat(device.step("query content://com.beeasy.toppay.sszcontentprovider/config"), containsString("no cursor"));
        ConfigManager2 manager = ConfigManager2.getInstance();
        for (int i = 0; i < 400 && manager.configureData == null; i++) {
            Thread.sleep(25);
        }
        assertNotNull(manager.configureData);
    }
}
