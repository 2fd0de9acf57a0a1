package com.dalveren.sz.bizcommon.rn.intersection;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** IntersectionObserverModule (the friends plugin's biz package) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IntersectionObserverModuleTest {

    @Test
    public void anObserverIsMadeAndDisconnected() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn IntersectionObserverModule.constructor [\"{\\\"containerId\\\":1,\\\"calculateInterval\\\":100}\"]") + device.step("rn IntersectionObserverModule.disconnect [\"{\\\"containerId\\\":1}\"]");
        assertThat(out, containsString("-> com.dalveren.sz.bizcommon.rn.intersection.IntersectionObserverModule.disconnect"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }
}
