package com.dalveren.app.react.modules.app.LRUCache;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** LRUCache in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LRUCacheModuleTest {

    @Test
    public void aPutValueIsReadBackAndGoneAfterRemove() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn LRUCache.put [\"{\\\"key\\\":\\\"cart\\\",\\\"data\\\":\\\"3 items\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn LRUCache.get [\"{\\\"key\\\":\\\"cart\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":\\\"3 items\\\"}\"]"));
        assertThat(device.step("rn LRUCache.remove [\"{\\\"key\\\":\\\"cart\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn LRUCache.get [\"{\\\"key\\\":\\\"cart\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":2}\"]"));
    }

    @Test
    public void theCacheTakesValuesAgainAfterRemoveAll() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn LRUCache.removeAll [\"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn LRUCache.put [\"{\\\"key\\\":\\\"cart\\\",\\\"data\\\":\\\"3 items\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0}\"]"));
        assertThat(device.step("rn LRUCache.get [\"{\\\"key\\\":\\\"cart\\\"}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":\\\"3 items\\\"}\"]"));
    }

    @Test
    public void aRemoveWithoutAKeyIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn LRUCache.remove [\"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1}\"]"));
    }
}
