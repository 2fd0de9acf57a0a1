package com.dalveren.app.ui.actionbox2.activity;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The buyer notifications screen shows its list. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BuyerNotificationActivityTest {

    @Test
    public void theNotificationsShowTheirList() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("open com.dalveren.app.ui.actionbox2.activity.BuyerNotificationActivity");
        assertThat(s0, containsString("-> start com.dalveren.app.ui.actionbox2.activity.BuyerNotificationActivity"));
        assertThat(s0, containsString("RecyclerView #action_required_list"));
    }
}
