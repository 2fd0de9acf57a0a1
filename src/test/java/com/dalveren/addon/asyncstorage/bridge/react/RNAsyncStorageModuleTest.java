package com.dalveren.addon.asyncstorage.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RNC_AsyncSQLiteDBStorage as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNAsyncStorageModuleTest {

    @Test
    public void pairsSetAreReadBackAndAMissingKeyListIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn RNC_AsyncSQLiteDBStorage.multiSet [[[\"k1\",\"v1\"]]]"), containsString("callback 2: []"));
        assertThat(device.step("rn RNC_AsyncSQLiteDBStorage.multiGet [[\"k1\",\"nokey\"]]"), containsString("callback 2: [null,[[\"k1\",\"v1\"],[\"nokey\",null]]]"));
        assertThat(device.step("rn RNC_AsyncSQLiteDBStorage.multiGet [null]"), containsString("callback 2: [{\"message\":\"Invalid key\"},null]"));
    }
}
