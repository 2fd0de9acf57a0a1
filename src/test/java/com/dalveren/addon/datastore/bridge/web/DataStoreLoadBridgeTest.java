package com.dalveren.addon.datastore.bridge.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dalveren.addon.datastore.impl.DataStoreImpl;
import com.dalveren.addon.datastore.impl.MemoryDiskDataStore;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataStoreLoadBridgeTest {

    @Test
    public void loadAnswersTheValueKeptUnderTheKeyAndStatus0ForAnUnknownKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DataStoreImpl addon = new DataStoreImpl(new MemoryDiskDataStore(null));
        addon.dataStore.save("cart", "3 items", false);
        BridgeModule module = addon.createBridge(app).getModules().get(1);

        JsonObject found = new WebBridgeProbe(app).callJsonAndWait(module, "{\"key\":\"cart\"}");
        JsonObject missing = new WebBridgeProbe(app).callJsonAndWait(module, "{\"key\":\"wishlist\"}");

        assertEquals("load", module.getModuleName());
        assertEquals(1, found.get("status").getAsInt());
        assertEquals("3 items", found.get("data").getAsString());
        assertEquals(0, missing.get("status").getAsInt());
        assertFalse(missing.has("data") && !missing.get("data").isJsonNull());
    }
}
