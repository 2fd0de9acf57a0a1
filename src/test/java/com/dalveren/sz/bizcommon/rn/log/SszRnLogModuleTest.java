package com.dalveren.sz.bizcommon.rn.log;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** SSZRNLogModule (the friends plugin's biz package) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SszRnLogModuleTest {

    @Test
    public void anRnLogIsRecordedWithoutAThrow() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn SSZRNLogModule.recordRNLog [\"page shown\"]");
        assertThat(out, containsString("-> com.dalveren.sz.bizcommon.rn.log.SszRnLogModule.recordRNLog"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }

    @Test
    public void anRnLogSettlesItsPromise() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SSZRNLogModule.recordRNLog [\"page shown\"]"), containsString("promise resolved: [null]"));
    }
}
