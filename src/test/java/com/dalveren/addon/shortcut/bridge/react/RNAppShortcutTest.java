package com.dalveren.addon.shortcut.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAAppShortcut as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNAppShortcutTest {

    @Test
    public void aPinnedShortcutIsAddedAndThenFound() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAAppShortcut.addPinnedShortcut [0, \"{\\\"shortcutId\\\":\\\"s1\\\",\\\"shortTitle\\\":\\\"Cart\\\",\\\"longTitle\\\":\\\"My cart\\\",\\\"apprl\\\":\\\"rn/CART\\\"}\"]"), containsString("{\\\"isSuccess\\\":true}"));
        assertThat(device.step("rn GAAppShortcut.isPinnedShortcutExist [0, \"s1\"]"), containsString("SHORTCUT_EXIST"));
        assertThat(device.step("rn GAAppShortcut.isPinnedShortcutExist [0, \"\"]"), containsString("SHORTCUT_NOT_EXIST"));
    }
}
