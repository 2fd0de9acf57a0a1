package com.dalveren.sz.mmsplayer.strategy.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** MMSStrategyModule (the MMS player plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MMSStrategyModuleTest {

    @Test
    public void aPrefetchStrategyIsSetAndDestroyed() {
        Device device = new Device();
        device.launch();

        String out = device.step("rn MMSStrategyModule.setPrefetchABTestGroupingValue [\"{\\\"value\\\":2,\\\"sceneId\\\":7}\"]") + device.step("rn MMSStrategyModule.destroy [\"{\\\"sceneId\\\":7,\\\"pageId\\\":3}\"]");
        assertThat(out, containsString("-> com.dalveren.sz.mmsplayer.strategy.rn.MMSStrategyModule.destroy"));
        assertThat(out, org.hamcrest.CoreMatchers.not(containsString("! the call threw")));
    }
}
