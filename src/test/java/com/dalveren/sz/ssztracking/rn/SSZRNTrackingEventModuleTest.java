package com.dalveren.sz.ssztracking.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** SSZRNTrackingEventModule (the friends plugin's biz package) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SSZRNTrackingEventModuleTest {

    @Test
    public void anRnTrackingEventIsUploadedToTheTrackingEndpoint() throws Exception {
        BlockingQueue<String> uploads = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.setProperty("sztracking.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload");
        // The tracker is one per process and reads the endpoint when it is made: a new process makes it again.
        SSZTracker.tracker = null;
        try {
            Device device = new Device();
            device.launch();

            device.step("rn SSZRNTrackingEventModule.addTrackingEvent [\"{\\\"sceneId\\\":3,\\\"id\\\":7,\\\"timestamp\\\":1700000000000,\\\"body\\\":\\\"rn-click-event\\\"}\"]");
            String upload = uploads.poll(20, TimeUnit.SECONDS);
            assertThat(String.valueOf(upload), containsString("rn-click-event"));
        } finally {
            server.stop(0);
            System.clearProperty("sztracking.url");
            SSZTracker.tracker = null;
        }
    }

    @Test
    public void addTrackingEventResolvesItsPromise() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn SSZRNTrackingEventModule.addTrackingEvent [\"{\\\"sceneId\\\":3,\\\"id\\\":8,\\\"body\\\":\\\"rn-view-event\\\"}\"]"),
                containsString("promise resolved"));
    }
}
