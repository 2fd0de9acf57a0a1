package com.dalveren.sz.networkmonitor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.sz.networkmonitor.task.NetworkDetectTask;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkMonitorProviderTest {

    @After
    public void tearDown() {
        NetworkMonitorLibrary.appContext = null;
        NetworkMonitorLibrary.listener = null;
        NetworkMonitorLibrary.fastInit = Boolean.FALSE;
        SSZTracker.appContext = null;
    }

    @Test
    public void sdkInitStartsTheMonitorAndBackgroundStopsItsChecks() {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        NetworkMonitorLibrary.fastInit = Boolean.TRUE;
        NetworkMonitorProvider provider = new NetworkMonitorProvider();
        provider.init(app);

        provider.onShopeeSdkInit();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        NetworkMonitorService service = ((LibraryHolder) NetworkMonitorLibrary.listener).service;
        assertTrue(service.initialized);
        assertTrue(shadowOf(app).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == service.networkChangeMonitor.receiver
                        && wrapper.intentFilter.hasAction("android.net.conn.CONNECTIVITY_CHANGE")));
        provider.onAppInBackground();
        assertFalse(service.netDataManager.enabled);
    }

    @Test
    public void aDetectionReportIsUploadedToTheTrackingEndpoint() throws Exception {
        BlockingQueue<String> uploads = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("sztracking.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        ShopeeAppInstance.install();
        SSZTracker.init(RuntimeEnvironment.getApplication());
        SSZTracker.tracker = null;
        try {
            NetworkDetectTask.executeReport(null, "video.example", 42L, null, "server.example", 3.7f);

            String upload = uploads.poll(20, TimeUnit.SECONDS);
            assertTrue(String.valueOf(upload), upload != null && upload.contains("\"domain\":\"video.example\"")
                    && upload.contains("\"ping_delay\":42") && upload.contains("\"dns_delay\":3"));
        } finally {
            server.stop(0);
            System.clearProperty("sztracking.url");
            SSZTracker.tracker = null;
        }
    }
}
