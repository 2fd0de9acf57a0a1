package com.dalveren.sz.mmsplayer.player.rn;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RnMmsPlayerViewManagerTest {

    @Test
    public void aViewGivenASourceLoadsTheVideoFromIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShopeeAppInstance.install();
        MmsContextHolder.init(app);
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            RnMmsPlayerViewManager manager = new RnMmsPlayerViewManager();
            ReactApplicationContext context = new ReactApplicationContext(app);
            UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
            RCTEventEmitter emitter = Fakes.of(RCTEventEmitter.class, (m, a) -> null);
            context.initializeWithInstance(Fakes.of(CatalystInstance.class,
                    (m, a) -> m.equals("getNativeModule") ? uiManager : m.equals("getJSModule") ? emitter : null));
            RnPlayerViewWrapper view = manager.createViewInstance(new ThemedReactContext(context, app));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/clip.mp4";

            manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of("source", url, "vid", "v1", "isMuted", true)));
            String request = null;
            for (int i = 0; i < 200 && request == null; i++) {
                ShadowLooper.idleMainLooper();
                request = requests.poll(25, TimeUnit.MILLISECONDS);
            }

            assertEquals("/clip.mp4", request);
        } finally {
            server.stop(0);
        }
    }
}
