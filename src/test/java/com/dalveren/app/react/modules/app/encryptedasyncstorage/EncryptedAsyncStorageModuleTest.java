package com.dalveren.app.react.modules.app.encryptedasyncstorage;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAEncryptedAsyncStorage in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EncryptedAsyncStorageModuleTest {

    @Test
    public void aSetValueIsReadBackAndGoneAfterRemove() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAEncryptedAsyncStorage.set [\"{\\\"key\\\":\\\"token\\\",\\\"value\\\":\\\"s3cret-card\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn GAEncryptedAsyncStorage.get [\"{\\\"key\\\":\\\"token\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":\\\"s3cret-card\\\",\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GAEncryptedAsyncStorage.remove [\"{\\\"key\\\":\\\"token\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn GAEncryptedAsyncStorage.get [\"{\\\"key\\\":\\\"token\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":\\\"\\\",\\\"errorMessage\\\":\\\"\\\"}\"]"));
    }
}
