package com.dalveren.react.sdkv2.view.scrollcoordinator.v2;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** ReactScrollCoordinatorView2 through the V2 instance's UI manager, with a scrollTo command. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactScrollCoordinatorViewManager2Test {

    @Test
    public void isMadeAndTakesScrollTo() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("view2 ReactScrollCoordinatorView2 {\"headerHeight\": 100, \"fixedHeight\": 40}"), containsString("#1002"));
        assertThat(device.step("rn2 UIManager.dispatchViewManagerCommand [1002, 2, [30, false]]"), containsString("dispatchViewManagerCommand [1002.0,2.0,[30.0,false]]"));
    }
}
