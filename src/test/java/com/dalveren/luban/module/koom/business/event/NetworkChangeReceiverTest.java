package com.dalveren.luban.module.koom.business.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.luban.module.koom.business.KoomFileManager;
import com.dalveren.react.testing.ShadowMMKV;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * KOOM's network receiver in the started app: with the OOM detection toggle that the config server serves, KoomModule's
 * listener task registers it, and a connectivity change resumes the uploads (clearing the heap dumps left behind).
 * Runs in a process of its own: LuBan starts once a process, with the toggles that its first app reads.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NetworkChangeReceiverTest {

    @Test
    public void networkChangeClearsLeftoverHeapDumps() throws Exception {
        Device device = new Device();
        device.launch();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        for (int i = 0; i < 200 && !registered(change); i++) {
            device.step("wait 100");
        }
        assertTrue(registered(change));

        // the task also resumes the uploads once as it registers: the second dump, left after the first is gone, is
        // cleared by the receiver alone
        File hprofDir = KoomFileManager.INSTANCE.getHprofDir().toFile();
        for (String name : new String[] {"first.hprof", "second.hprof"}) {
            File left = new File(hprofDir, name);
            assertTrue(left.createNewFile());
            device.step("broadcast android.net.conn.CONNECTIVITY_CHANGE");
            for (int i = 0; i < 100 && left.exists(); i++) {
                Thread.sleep(50);
            }
            assertFalse(left.exists());
        }
    }

    private static boolean registered(Intent intent) {
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication())
                .getReceiversForIntent(intent)) {
            if (receiver instanceof KoomPortalListenerTask.NetworkChangeReceiver) {
                return true;
            }
        }
        return false;
    }
}
