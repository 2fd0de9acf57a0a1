package com.dalveren.addon.actionsheet.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAActionSheet in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNActionSheetModuleV2Test {

    @Test
    public void theSheetOpensAsADialogOnTheScreen() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GAActionSheet.showActionSheet [999, \"\"]");
        assertThat(opened, containsString("ReactRootView #"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GAActionSheet.showActionSheet [" + tag + ", \"{\\\"title\\\":\\\"Pick\\\",\\\"items\\\":[{\\\"type\\\":0,\\\"title\\\":\\\"One\\\"}]}\"]"), containsString("dialog com.dalveren.materialdialogs.MaterialDialog"));
    }
}
