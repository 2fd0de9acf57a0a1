package com.dalveren.addon.file.bridge.react;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GAFile as JavaScript calls it in the classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RNFileModuleTest {

    @Test
    public void aFileOpenedForWritingCannotBeOpenedForReading() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAFile.open [\"{\\\"fileName\\\":\\\"t.txt\\\",\\\"accessMode\\\":1}\"]"), containsString("/log/t.txt"));
        assertThat(device.step("rn GAFile.open [\"{\\\"fileName\\\":\\\"t.txt\\\",\\\"accessMode\\\":0}\"]"), containsString("you cannot read and write simultaneously"));
    }

    @Test
    public void anOpenWithoutAccessModeIsAnsweredWithAFailure() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GAFile.open [\"{\\\"fileName\\\":\\\"t.txt\\\"}\"]"), containsString("fileName and accessMode are required"));
    }
}
