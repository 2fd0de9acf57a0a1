package com.dalveren.addon.shortcut.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.RootTags;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAAppShortcut in the fork's V2 instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNAppShortcutV2Test {

    @Test
    public void aPinnedShortcutIsAddedAndThenFound() {
        Device device = new Device();
        device.launch();

        String opened = device.step("rn2 GAAppShortcut.addPinnedShortcut [999, \"\"]");
        assertThat(opened, containsString("ReactRootView #"));
        int tag = RootTags.of(opened);
        assertThat(device.step("rn2 GAAppShortcut.addPinnedShortcut [" + tag + ", \"not json\"]"), containsString("\\\"error\\\":1"));
        assertThat(device.step("rn2 GAAppShortcut.addPinnedShortcut [" + tag + ", \"{\\\"shortcutId\\\":\\\"s1\\\",\\\"shortTitle\\\":\\\"Cart\\\",\\\"longTitle\\\":\\\"My cart\\\",\\\"apprl\\\":\\\"rn/CART\\\"}\"]"), containsString("{\\\"isSuccess\\\":true}"));
        assertThat(device.step("rn2 GAAppShortcut.isPinnedShortcutExist [" + tag + ", \"s1\"]"), containsString("SHORTCUT_EXIST"));
        assertThat(device.step("rn2 GAAppShortcut.isPinnedShortcutExist [" + tag + ", \"\"]"), containsString("SHORTCUT_NOT_EXIST"));
    }
}
