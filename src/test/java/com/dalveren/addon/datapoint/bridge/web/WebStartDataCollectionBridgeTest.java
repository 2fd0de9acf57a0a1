package com.dalveren.addon.datapoint.bridge.web;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.beeasy.toppay.start.PageWebView;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The page's contact collection starts the app's contact sync: with the contacts permission allowed, the device's
 * two contacts are read and handed to the contact upload, whose answer (-3, the upload has no channel) the page gets.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class WebStartDataCollectionBridgeTest {

    @Test
    public void theContactsReadAfterTheUserAllowsGoToTheUploadWhoseAnswerThePageGets() {
        Device device = new Device();
        device.launch();
        device.step("contact Ann Lee 6281234567001");
        device.step("contact Budi +6281234567002");
        device.step("web requestAppPermission {\"permissionList\":[\"contact\"]}");
        device.step("allow");

        assertThat(device.step("web startDataCollection {\"contentTypes\":[\"contact\"]}") + device.step("wait 3000"),
                containsString("\"responseData\":{\"contentType\":\"contact\",\"error\":-3,\"errorMessage\":\"bridge is expired\"}"));
    }
}
