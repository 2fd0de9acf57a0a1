package com.dalveren.react.sdk.bridge.modules.app.storage;

import static com.dalveren.react.testing.Calls.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalveren.react.testing.ShadowMMKV;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReactApplicationContext;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MMKVAsyncStorageModuleTest {

    @Test
    public void setThenMergeDeepMergesTheStoredJson() throws Exception {
        MMKVAsyncStorageModule module = new MMKVAsyncStorageModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()));

        await(cb -> module.multiSet(JavaOnlyArray.of(JavaOnlyArray.of("user", "{\"a\":{\"x\":1},\"b\":1}")), cb));
        await(cb -> module.multiMerge(JavaOnlyArray.of(JavaOnlyArray.of("user", "{\"a\":{\"y\":2}}")), cb));
        Object[] got = await(cb -> module.multiGet(JavaOnlyArray.of("user"), cb));

        assertNull(got[0]);
        ReadableArray pair = ((ReadableArray) got[1]).getArray(0);
        assertEquals("user", pair.getString(0));
        assertEquals("{\"a\":{\"x\":1,\"y\":2},\"b\":1}", new JSONObject(pair.getString(1)).toString());
    }
}
