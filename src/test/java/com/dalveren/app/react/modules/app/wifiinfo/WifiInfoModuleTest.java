package com.dalveren.app.react.modules.app.wifiinfo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WifiInfoModuleTest {

    @Test
    public void getWifiInfoAnswersTheConnectedNetworkWithoutQuotesAndThePermissionState() {
        ShopeeAppInstance.install();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("Home");
        shadowOf(info).setBSSID("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        String[] answer = new String[1];

        new WifiInfoModule(new ReactApplicationCompatContext(new ReactApplicationContext(app)))
                .getWifiInfo(0, new PromiseImpl(args -> answer[0] = String.valueOf(args[0]), null));

        assertTrue(answer[0], answer[0].contains("\"hasLocationPermission\":true,\"isConnectedToWifi\":false,"
                + "\"ssid\":\"Home\",\"bssid\":\"aa:bb:cc:dd:ee:ff\""));
    }
}
