package com.dalveren.app.ui.setting.notificationsound;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The notification sound setting: its route asks a user who is not signed in to log in first; the screen itself opens. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NotificationSoundActivity_Test {

    @Test
    public void theRouteAsksForLoginAndTheScreenOpens() {
        Device device = new Device();
        device.launch();

        String s0 = device.step("rn GANavigator.navigateAppRL [0, \"n/PUSH_NOTIFICATION_RINGTONE_SETTINGS\", \"{}\"]");
        assertThat(s0, containsString("-> start com.renreren.login.ui.activity.LoginActivity"));

        String s1 = device.step("open com.dalveren.app.ui.setting.notificationsound.NotificationSoundActivity_");
        assertThat(s1, containsString("now on com.dalveren.app.ui.setting.notificationsound.NotificationSoundActivity_"));
    }
}
