package com.dalveren.friends.bridge.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAContactManager (the friends plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ContactManagerModuleTest {

    @Test
    public void theContactListIsEmptyAndSyncWithoutThePermissionIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAContactManager.getContactList [1, \"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":0,\\\"data\\\":{\\\"contacts\\\":[]}}\"]"));
        assertThat(device.step("rn GAContactManager.syncContacts [1, \"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"No permission\\\"}\"]"));
    }
}
