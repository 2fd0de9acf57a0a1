package com.dalveren.szconfigurationcenter;

import static org.junit.Assert.assertNotNull;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileWriter;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SSZContentProviderTest {

    @Test
    public void atStartTheCachedConfigIsLoadedInTheBackground() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File cache = new File(app.getFilesDir(), "sszcdn/live/sszsdkconfig");
        cache.getParentFile().mkdirs();
        try (FileWriter out = new FileWriter(cache)) {
            out.write("{\"configure_data\":{}}");
        }
        // Updated a moment ago, so the start does not fetch again.
        app.getSharedPreferences(app.getPackageName() + "_preference", 0).edit()
                .putLong("sszconfig_update_time", System.currentTimeMillis()).putLong("update_interval", 3_600_000L).commit();

        Robolectric.setupContentProvider(SSZContentProvider.class);
        ConfigManager2 manager = ConfigManager2.getInstance();
        for (int i = 0; i < 400 && manager.configureData == null; i++) {
            Thread.sleep(25);
        }

        assertNotNull(manager.configureData);
    }
}
