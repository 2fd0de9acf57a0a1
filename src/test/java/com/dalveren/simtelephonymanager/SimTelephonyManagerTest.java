package com.dalveren.simtelephonymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SimTelephonyManagerTest {

    @Test
    public void simStateBroadcastRefreshesTheSimCards() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        List<SubscriptionInfo> inserted = new ArrayList<>(List.of(sim(1, 0, "vn")));
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfoList(inserted);
        SimTelephonyManager manager = SimTelephonyManager.getInstance(app);
        manager.ensureInitialized();
        awaitSims(manager, 1);
        manager.getExecutor().submit(() -> { }).get(); // the refreshes queued at start-up are done

        // A second card goes in without the subscription listener hearing of it: only the receiver can see it.
        inserted.add(sim(2, 1, "id"));
        app.sendBroadcast(new Intent("android.intent.action.SIM_STATE_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();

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
