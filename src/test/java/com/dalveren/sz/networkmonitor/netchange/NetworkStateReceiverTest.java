package com.dalveren.sz.networkmonitor.netchange;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.sz.endpoint.EndpointInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkStateReceiverTest {

    @Test
    public void aConnectivityChangeTellsEachListenerWhetherTheNetworkIsUp() {
        Application app = RuntimeEnvironment.getApplication();
        EndpointInitializer.appContext = app;
        // The connectivity proxy switch is read from the app's store.
        ShopeeAppInstance.install();
        NetworkStateReceiver receiver = new NetworkStateReceiver();
        List<Boolean> heard = new ArrayList<>();
        receiver.listeners.add(heard::add);

        // Delivered as the system delivers a connectivity broadcast to the receiver that InitTask registers.
        receiver.onReceive(app, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        assertEquals(List.of(true), heard);
    }
}
