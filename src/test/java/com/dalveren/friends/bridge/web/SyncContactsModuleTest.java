package com.dalveren.friends.bridge.web;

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
 * The page's contact sync, with the contacts permission allowed: the device's two contacts are stored and handed to
 * the upload, whose error (the upload has no channel) the page gets; the page's contact list then holds them.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class SyncContactsModuleTest {

    @Test
    public void theSyncStoresTheContactsReadAfterTheUserAllowsAndAnswersTheUploadsError() {
        Device device = new Device();
        device.launch();
        device.step("contact Ann Lee 6281234567001");
        device.step("contact Budi +6281234567002");
        device.step("web requestAppPermission {\"permissionList\":[\"contact\"]}");
        device.step("allow");

        assertThat(device.step("web syncContacts {}") + device.step("wait 3000"),
                containsString("\"responseData\":{\"error\":1,\"errorMessage\":\"bridge is expired\"}"));
        assertThat(device.step("web getContactList {}"), containsString("\"contactName\":\"Budi\",\"phoneNumber\":\"6281234567002\""));
    }
}
