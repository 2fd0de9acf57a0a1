package com.dalveren.addon.datapoint.bridge.rn;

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
 * GADataPoint as JavaScript calls it in the classic instance: with the contacts permission allowed, the device's two
 * contacts are read and handed to the contact upload, whose answer (-3, the upload has no channel) comes as the event.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class RNDataPointModuleTest {

    @Test
    public void theContactsReadAfterTheUserAllowsGoToTheUploadWhoseAnswerComesAsTheEvent() {
        Device device = new Device();
        device.launch();
        device.step("contact Ann Lee 6281234567001");
        device.step("contact Budi +6281234567002");
        device.step("web requestAppPermission {\"permissionList\":[\"contact\"]}");
        device.step("allow");

        assertThat(device.step("rn GADataPoint.startDataCollection [0, \"{\\\"contentTypes\\\":[\\\"contact\\\"]}\"]") + device.step("wait 3000"),
                containsString("COLLECT_DATA_EVENT\",\"{\\\"contentType\\\":\\\"contact\\\",\\\"error\\\":-3,\\\"errorMessage\\\":\\\"bridge is expired\\\"}"));
    }
}
