package com.dalveren.react.sdkv2.bridge.modules.app.bundle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.google.gson.JsonSyntaxException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleManagerTest {

    @Test
    public void syncAndReloadGoToTheBundleOperationsAndABadReloadRequestThrows() {
        int[] calls = new int[2];
        BundleManager module = new BundleManager(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                new BundleOperations() {
                    @Override public void syncBundles() { calls[0]++; }
                    @Override public void reload() { calls[1]++; }
                });
        PromiseImpl promise = new PromiseImpl(null, null);

        module.sync(promise);
        module.reload("{}", promise);
        assertThrows(JsonSyntaxException.class, () -> module.reload("{\"bundle\":", promise));

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
