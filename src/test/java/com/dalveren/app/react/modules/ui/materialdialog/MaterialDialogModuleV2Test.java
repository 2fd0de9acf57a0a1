package com.dalveren.app.react.modules.ui.materialdialog;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADialog in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MaterialDialogModuleV2Test {

    @Test
    public void thePopupsNegativeButtonAnswersActionZero() {
        Device device = new Device();
        device.launch();

        int tag = RootTags.of(device.step("rn2 GADialog.showPopup [0, \"{}\"]"));
        assertThat(device.step("rn2 GADialog.showPopup [" + tag + ", \"{\\\"title\\\":\\\"Remove item?\\\",\\\"content\\\":\\\"It leaves the cart\\\",\\\"okText\\\":\\\"Remove\\\",\\\"cancelText\\\":\\\"Keep\\\",\\\"autoDismiss\\\":true}\"]"), containsString("#spp_dialog_negative \"Keep\""));
        assertThat(device.step("tap Keep"), containsString("promise resolved: [\"{\\\"action\\\":0,\\\"value\\\":\\\"\\\"}\"]"));
    }
}
