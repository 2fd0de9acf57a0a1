package com.dalveren.sz.mmsplayer.strategy.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.dalveren.sz.mmsplayer.MmsContextHolder;
import com.dalveren.sz.mmsplayer.strategy.DownloadStrategyManager;
import com.dalveren.addon.testing.ShopeeAppInstance;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMSStrategyModuleTest {

    @Test
    public void aVideoListForAGroupedSceneIsPrefetchedAndDestroyDropsItsSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The load task pool names its threads through the app's instance.
        ShopeeAppInstance.install();
        // The player's feature provider hands the app to the player library at start-up.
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
            MMSStrategyModule module = new MMSStrategyModule(new ReactApplicationContext(app));
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1.mp4";

            module.setPrefetchABTestGroupingValue("{\"value\":2,\"sceneId\":7}", new PromiseImpl(null, null));
            module.addPrefetchVideoList("[{\"sceneId\":7,\"pageId\":3,\"vid\":\"v1\",\"url\":\"" + url
                    + "\",\"size\":4096,\"duration\":10}]", new PromiseImpl(null, null));
            String request = null;
            for (int i = 0; i < 200 && request == null; i++) {
                ShadowLooper.idleMainLooper();
                request = requests.poll(25, TimeUnit.MILLISECONDS);
            }
            module.destroy("{\"sceneId\":7,\"pageId\":3}", new PromiseImpl(null, null));

            assertEquals("/v1.mp4", request);
            assertNull(DownloadStrategyManager.getInstance().findStrategy(7, 3));
        } finally {
            server.stop(0);
        }
    }
}
