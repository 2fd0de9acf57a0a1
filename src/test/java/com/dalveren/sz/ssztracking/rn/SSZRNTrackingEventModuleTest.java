package com.dalveren.sz.ssztracking.rn;

import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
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
        Application app = RuntimeEnvironment.getApplication();
        // The reporter's looper asks the app object for its process: the app as it stands once attached.
        ShopeeAppInstance.install();
        SSZTracker.init(app);
        SSZTracker.tracker = null;
        try {
            new SSZRNTrackingEventModule(new ReactApplicationContext(app)).addTrackingEvent(
                    "{\"sceneId\":3,\"id\":7,\"timestamp\":1700000000000,\"body\":\"rn-click-event\"}", new PromiseImpl(null, null));

            String upload = uploads.poll(20, TimeUnit.SECONDS);
            assertTrue(String.valueOf(upload), upload != null && upload.contains("rn-click-event"));
        } finally {
            server.stop(0);
            System.clearProperty("sztracking.url");
            SSZTracker.tracker = null;
            SSZTracker.appContext = null;
        }
    }
}
