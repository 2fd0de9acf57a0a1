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
public class DataStoreSaveBridgeTest {

    @Test
    public void saveKeepsThePagesValueAndRefusesABlankKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStoreImpl addon = new DataStoreImpl(new MemoryDiskDataStore(null));
        BridgeModule module = addon.createBridge(app).getModules().get(0);

        int saved = new WebBridgeProbe(app).callJsonAndWait(module, "{\"key\":\"cart\",\"data\":\"3 items\"}").get("status").getAsInt();
        int refused = new WebBridgeProbe(app).callJsonAndWait(module, "{\"key\":\" \",\"data\":\"x\"}").get("status").getAsInt();

        assertEquals("save", module.getModuleName());
        assertEquals(1, saved);
        assertEquals(0, refused);
        assertEquals("3 items", addon.dataStore.load("cart"));
        assertNull(addon.dataStore.load(" "));
    }
}
