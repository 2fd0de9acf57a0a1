package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EncryptedAsyncStorageModuleTest {

    @Test
    public void aSetValueIsStoredEncryptedAndReadBackUntilRemoved() {
        ShopeeAppInstance.install();
        EncryptedAsyncStorageModule module = new EncryptedAsyncStorageModule(new ReactApplicationCompatContext(
                new ReactApplicationContext(RuntimeEnvironment.getApplication())));
        String[] answer = new String[1];

        module.set("{\"key\":\"token\",\"value\":\"s3cret-card\"}", answer(answer));
        for (String stored : MMKV.mmkvWithID("rn_encrypted_async_storage").allKeys()) {
            String raw = MMKV.mmkvWithID("rn_encrypted_async_storage").decodeString(stored);
            assertFalse(raw, raw.contains("s3cret-card") || stored.equals("token"));
        }
        module.get("{\"key\":\"token\"}", answer(answer));
        assertTrue(answer[0], answer[0].contains("\"s3cret-card\""));
        module.remove("{\"key\":\"token\"}", answer(answer));
        module.get("{\"key\":\"token\"}", answer(answer));
        assertFalse(answer[0], answer[0].contains("s3cret-card"));
    }

    private static PromiseImpl answer(String[] answer) {
        return new PromiseImpl(args -> answer[0] = String.valueOf(args[0]), null);
    }
}
