package com.dalveren.simtelephonymanager;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

/**
 * The SIM state receiver, registered when a phone sign-up or login view sets the SIM manager up with
 * READ_PHONE_STATE granted, told of a SIM change as the system tells it.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SimTelephonyManagerTest {

    @Test
    public void simStateBroadcastRefreshesTheSimCards() throws Exception {
        // One manager a process: a device starts the app in a new one.
        ReflectionHelpers.setStaticField(SimTelephonyManager.class, "instance", null);
        Device device = new Device();
        device.launch();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<SubscriptionInfo> inserted = new ArrayList<>(List.of(sim(1, 0, "vn")));
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(inserted);
        device.step("open com.dalveren.app.ui.auth2.signup2.SignUpActivity_");
        SimTelephonyManager manager = SimTelephonyManager.getInstance(app);
        awaitSims(manager, 1);

        // A second card goes in without the subscription listener hearing of it: only the receiver can see it.
        inserted.add(sim(2, 1, "id"));
        assertThat(device.step("broadcast android.intent.action.SIM_STATE_CHANGED ss=LOADED"), containsString("receivers: 1"));
        awaitSims(manager, 2);
        assertEquals("id", manager.getSims().get(1).getSimCountryIso());
        assertEquals(1, manager.getSims().get(1).getSlotIndex());
    }

    private static SubscriptionInfo sim(int id, int slot, String country) {
        return SubscriptionInfoBuilder.newBuilder().setId(id).setSimSlotIndex(slot).setCountryIso(country).buildSubscriptionInfo();
    }

    private static void awaitSims(SimTelephonyManager manager, int count) throws InterruptedException {
        for (int i = 0; i < 100 && manager.getSims().size() != count; i++) {
            Thread.sleep(50);
        }
        assertEquals(count, manager.getSims().size());
    }
}
