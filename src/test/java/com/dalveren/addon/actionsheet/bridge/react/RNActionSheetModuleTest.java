package com.dalveren.addon.actionsheet.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAActionSheet as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNActionSheetModuleTest {

    @Test
    public void theSheetOpensAsADialogOnTheScreen() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAActionSheet.showActionSheet [0, \"{\\\"title\\\":\\\"Pick\\\",\\\"items\\\":[{\\\"type\\\":0,\\\"title\\\":\\\"One\\\"}]}\"]"), containsString("dialog com.dalveren.materialdialogs.MaterialDialog"));
    }

    @Test
    public void aSheetWithoutItemsIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAActionSheet.showActionSheet [0, \"{\\\"title\\\":\\\"Pick\\\",\\\"items\\\":[]}\"]"), containsString("promise rejected: [{\"code\":\"E_INVALID_REQUEST\""));
    }
}
