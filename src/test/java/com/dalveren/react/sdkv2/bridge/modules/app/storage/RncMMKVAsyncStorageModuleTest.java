package com.dalveren.react.sdkv2.bridge.modules.app.storage;

import static com.dalveren.react.testing.Calls.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.react.testing.ShadowMMKV;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RncMMKVAsyncStorageModuleTest {

    @Test
    public void secondNameStoresRemovesAndClears() throws Exception {
        RncMMKVAsyncStorageModule module = new RncMMKVAsyncStorageModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        await(module::clear);
        await(cb -> module.multiSet(JavaOnlyArray.of(JavaOnlyArray.of("k1", "v1"), JavaOnlyArray.of("k2", "v2")), cb));
        await(cb -> module.multiRemove(JavaOnlyArray.of("k1"), cb));
        Object[] keys = await(module::getAllKeys);
        await(module::clear);
        Object[] afterClear = await(module::getAllKeys);

        assertEquals("RNC_AsyncSQLiteDBStorage", module.getName());
        assertEquals(List.of("k2"), ((ReadableArray) keys[1]).toArrayList());
        assertEquals(0, ((ReadableArray) afterClear[1]).size());
    }
}
