package com.dalveren.addon.datastore.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalveren.addon.datastore.impl.DataStoreImpl;
import com.dalveren.addon.datastore.impl.MemoryDiskDataStore;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoreClearBridgeTest {

    @Test
    public void clearDropsEveryValueKept() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStoreImpl addon = new DataStoreImpl(new MemoryDiskDataStore(null));
        addon.dataStore.save("cart", "3 items", false);
        addon.dataStore.save("lang", "en", true);
        BridgeModule module = addon.createBridge(app).getModules().get(2);

        int status = new WebBridgeProbe(app).callJsonAndWait(module, "{}").get("status").getAsInt();

        assertEquals("clear", module.getModuleName());
        assertEquals(1, status);
        assertNull(addon.dataStore.load("cart"));
        assertNull(addon.dataStore.load("lang"));
    }
}
