package com.dalveren.addon.application.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.application.ApplicationInfoProvider;
import com.dalveren.addon.application.proto.AppInfo2;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AppInfoBridgeTest {

    @Test
    public void getAppInfoAnswersTheAppsInfoWithTheDeviceIdRepeated() {
        Application app = RuntimeEnvironment.getApplication();
        AppInfo2.AppInfoBuilder info = new AppInfo2.AppInfoBuilder();
        info.appVersion = "3.12.0";
        info.appDeviceId = "device-1";
        info.appCountry = "ID";
        ApplicationInfoProvider provider = Fakes.of(ApplicationInfoProvider.class, (method, args) -> new AppInfo2(info));

        JsonObject answer = new WebBridgeProbe(app).call(new AppInfoBridge(app, provider), null);

        assertEquals("3.12.0", answer.get("appVersion").getAsString());
        assertEquals("ID", answer.get("appCountry").getAsString());
        assertEquals("device-1", answer.get("deviceID").getAsString());
        assertEquals(10506, answer.get("sdkVersion").getAsInt());
    }
}
