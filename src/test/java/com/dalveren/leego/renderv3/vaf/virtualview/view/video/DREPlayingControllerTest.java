package com.dalveren.leego.renderv3.vaf.virtualview.view.video;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.recyclerview.widget.RecyclerView;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The NetReceiver that a video list's controller registers (no list of the app makes one yet), in the started app. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DREPlayingControllerTest {

    @Test
    public void theNetReceiverAllowsPlayingOnWifiOnly() {
        Device device = new Device();
        device.launch();
        ShopeeApplication app = ShopeeApplication.getInstance();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        DREPlayingController controller = new DREPlayingController(new RecyclerView(app), null);
        controller.applyRules();

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        device.step("broadcast android.net.conn.CONNECTIVITY_CHANGE");
        assertTrue(controller.isNetworkAvailable());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        device.step("broadcast android.net.conn.CONNECTIVITY_CHANGE");
        assertFalse(controller.isNetworkAvailable());
    }

    @Test
    public void releaseDropsThePendingDelayedStart() {
        Device device = new Device();
        device.launch();
        DREPlayingController controller = new DREPlayingController(new RecyclerView(ShopeeApplication.getInstance()), null);
        controller.applyRules();
        // applyRules posts the delayed start (a posted runnable's message has what 0).
        assertTrue(controller.handler.hasMessages(0));

        controller.release();
        assertFalse(controller.handler.hasMessages(0));
    }
}
