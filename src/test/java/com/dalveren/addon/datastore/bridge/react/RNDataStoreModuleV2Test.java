package com.dalveren.addon.datastore.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADataStore in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNDataStoreModuleV2Test {

    @Test
    public void aSavedValueIsLoadedBackAndAnEmptyKeyIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 GADataStore.save [\"cart\", \"3 items\"]"), containsString("promise resolved: [\"{\\\"status\\\":1}\"]"));
        assertThat(device.step("rn2 GADataStore.load [\"cart\"]"), containsString("promise resolved: [\"3 items\"]"));
        assertThat(device.step("rn2 GADataStore.save [\"\", \"x\"]"), containsString("promise resolved: [\"{\\\"status\\\":0}\"]"));
    }
}
