package com.dalveren.app.react.modules.ui.materialdialog;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GADialog in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MaterialDialogModuleTest {

    @Test
    public void thePopupsPositiveButtonAnswersActionOne() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GADialog.showPopup [0, \"{\\\"title\\\":\\\"Remove item?\\\",\\\"content\\\":\\\"It leaves the cart\\\",\\\"okText\\\":\\\"Remove\\\",\\\"cancelText\\\":\\\"Keep\\\",\\\"autoDismiss\\\":true}\"]"), containsString("#spp_dialog_title \"Remove item?\""));
        assertThat(device.step("tap Remove"), containsString("promise resolved: [\"{\\\"action\\\":1,\\\"value\\\":\\\"\\\"}\"]"));
    }
}
