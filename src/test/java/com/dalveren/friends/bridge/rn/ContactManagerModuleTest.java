package com.dalveren.friends.bridge.rn;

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
 * GAContactManager (the friends plugin) in the app's classic instance, with the contacts permission allowed: the sync
 * stores the device's two contacts and answers the upload's error (the upload has no channel); the list holds them.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class ContactManagerModuleTest {

    @Test
    public void theSyncStoresTheContactsReadAfterTheUserAllowsAndTheListHoldsThem() {
        Device device = new Device();
        device.launch();
        device.step("contact Ann Lee 6281234567001");
        device.step("contact Budi +6281234567002");
        device.step("web requestAppPermission {\"permissionList\":[\"contact\"]}");
        device.step("allow");

        assertThat(device.step("rn GAContactManager.syncContacts [0, \"{}\"]") + device.step("wait 3000"),
                containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"bridge is expired\\\"}\"]"));
        assertThat(device.step("rn GAContactManager.getContactList [0, \"{}\"]"),
                containsString("\\\"contactName\\\":\\\"Ann Lee\\\",\\\"phoneNumber\\\":\\\"6281234567001\\\""));
    }
}
