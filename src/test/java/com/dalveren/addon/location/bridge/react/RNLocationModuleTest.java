package com.dalveren.addon.location.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GALocation as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNLocationModuleTest {

    private static final String GET_LOCATION = "rn GALocation.getLocation [0, \"{\\\"noLocationServiceHint\\\":true}\"]";

    @Test
    public void getLocationResolvesWithTheFixOnceTheLocationPermissionIsAllowed() {
        Device device = new Device();
        device.launch();

        assertThat(device.step(GET_LOCATION), containsString("permission prompt for com.dalveren.app.react.ReactActivity_"));
        device.step("allow");
        assertThat(device.step("location -6.2 106.8"), containsString("promise resolved: [\"{\\\"status\\\":1,\\\"latitude\\\":-6.2,\\\"longitude\\\":106.8,\\\"error\\\":0}\"]"));
    }

    @Test
    public void getLocationResolvesWithTheRefusalOnceTheLocationPermissionIsDenied() {
        Device device = new Device();
        device.launch();

        device.step(GET_LOCATION);
        assertThat(device.step("deny"), containsString("\"To allow location hint\""));
        assertThat(device.step("tap Cancel"), containsString("promise resolved: [\"{\\\"status\\\":0,\\\"latitude\\\":0.0,\\\"longitude\\\":0.0,\\\"error\\\":4101}\"]"));
    }
}
