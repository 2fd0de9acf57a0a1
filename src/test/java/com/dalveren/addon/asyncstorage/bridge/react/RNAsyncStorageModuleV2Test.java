package com.dalveren.addon.asyncstorage.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** RNC_AsyncSQLiteDBStorage in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNAsyncStorageModuleV2Test {

    @Test
    public void aJsonValueIsMergedAndTheKeysListed() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn2 RNC_AsyncSQLiteDBStorage.multiSet [[[\"k2\",\"{\\\"a\\\":1}\"]]]"), containsString("callback 2: []"));
        assertThat(device.step("rn2 RNC_AsyncSQLiteDBStorage.multiMerge [[[\"k2\",\"{\\\"b\\\":2}\"]]]"), containsString("callback 2: []"));
        assertThat(device.step("rn2 RNC_AsyncSQLiteDBStorage.multiGet [[\"k2\"]]"), containsString("callback 2: [null,[[\"k2\",\"{\\\"a\\\":1,\\\"b\\\":2}\"]]]"));
        assertThat(device.step("rn2 RNC_AsyncSQLiteDBStorage.getAllKeys []"), containsString("callback 1: [null,[\"k2\"]]"));
    }
}
