package com.dalveren.sz.bizcommon.rn.fastimage;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** FastImageView (the friends plugin's biz package) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FastImageViewModuleTest {

    @Test
    public void aPreloadIsHandedToTheImageLoader() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn FastImageView.preload [[{\"uri\":\"http://127.0.0.1:1/banner.png\"}]]");
        assertThat(out, containsString("-> com.dalveren.sz.bizcommon.rn.fastimage.FastImageViewModule.preload"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }
}
