package com.dalveren.app.react.modules.app.wifiinfo;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** WifiInfo in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class WifiInfoModuleTest {

    @Test
    public void noWifiWithoutTheLocationPermission() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn WifiInfo.getWifiInfo [1000]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"hasLocationPermission\\\":false,\\\"isConnectedToWifi\\\":false,\\\"ssid\\\":\\\"\\\",\\\"bssid\\\":\\\"\\\",\\\"wifiList\\\":[]}}\"]"));
    }
}
