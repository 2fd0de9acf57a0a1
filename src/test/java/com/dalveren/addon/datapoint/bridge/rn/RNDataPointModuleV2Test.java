package com.dalveren.addon.datapoint.bridge.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.beeasy.toppay.start.PageWebView;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADataPoint in the fork's V2 instance, on its React screen, with the contacts permission allowed. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, PageWebView.class}, instrumentedPackages = "com.tencent.mmkv")
public class RNDataPointModuleV2Test {

    @Test
    public void theContactsReadAfterTheUserAllowsGoToTheUploadWhoseAnswerComesAsTheEvent() {
        Device device = new Device();
        device.launch();
        device.step("contact Ann Lee 6281234567001");
        device.step("contact Budi +6281234567002");
        device.step("web requestAppPermission {\"permissionList\":[\"contact\"]}");
        device.step("allow");
        int tag = RootTags.of(device.step("rn2 GADataPoint.startDataCollection [999, \"{}\"]"));

        assertThat(device.step("rn2 GADataPoint.startDataCollection [" + tag + ", \"{\\\"contentTypes\\\":[\\\"contact\\\"]}\"]") + device.step("wait 3000"),
                containsString("COLLECT_DATA_EVENT\",\"{\\\"contentType\\\":\\\"contact\\\",\\\"error\\\":-3,\\\"errorMessage\\\":\\\"bridge is expired\\\"}"));
    }
}
