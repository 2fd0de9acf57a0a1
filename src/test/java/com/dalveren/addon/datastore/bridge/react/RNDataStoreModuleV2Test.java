package com.dalveren.addon.datastore.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalveren.addon.datastore.impl.DataStoreImplV2;
import com.dalveren.addon.datastore.impl.MemoryDiskDataStore;
import com.dalveren.addon.datastore.DataStoreProvider2;
import com.dalveren.react.testing.Calls;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNDataStoreModuleV2Test {

    @Test
    public void aSavedValueIsLoadedBackAndClearRemovesIt() throws Exception {
        DataStoreProvider2 store = new MemoryDiskDataStore(null);
        DataStoreImplV2 addon = new DataStoreImplV2(store);
        RNDataStoreModuleV2 module = (RNDataStoreModuleV2) addon.createReactPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);

        Object[] saved = Calls.await(done -> module.save("cart", "3 items", new PromiseImpl(done, done)));
        Object[] loaded = Calls.await(done -> module.load("cart", new PromiseImpl(done, done)));
        Object[] cleared = Calls.await(done -> module.clear("cart", new PromiseImpl(done, done)));

        assertEquals("GADataStore", module.getName());
        assertEquals("{\"status\":1}", saved[0]);
        assertEquals("3 items", loaded[0]);
        assertEquals("{\"status\":1}", cleared[0]);
        assertNull(store.load("cart"));
    }
}
