package com.dalveren.sz.mmsplayer.strategy.rn;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.CoreMatchers.nullValue;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.sz.mmsplayer.strategy.DownloadStrategyManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** MMSStrategyModule (the MMS player plugin) in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class MMSStrategyModuleTest {

    @Test
    public void aVideoListForAGroupedSceneIsPrefetchedAndDestroyDropsItsSession() throws Exception {
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            Device device = new Device();
            device.launch();
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/v1.mp4";

            device.step("rn MMSStrategyModule.setPrefetchABTestGroupingValue [\"{\\\"value\\\":2,\\\"sceneId\\\":7}\"]");
            device.step("rn MMSStrategyModule.addPrefetchVideoList [\"[{\\\"sceneId\\\":7,\\\"pageId\\\":3,\\\"vid\\\":\\\"v1\\\",\\\"url\\\":\\\""
                    + url + "\\\",\\\"size\\\":4096,\\\"duration\\\":10}]\"]");
            String request = null;
            for (int i = 0; i < 40 && request == null; i++) {
                device.step("wait 50");
                request = requests.poll(10, TimeUnit.MILLISECONDS);
            }
            device.step("rn MMSStrategyModule.destroy [\"{\\\"sceneId\\\":7,\\\"pageId\\\":3}\"]");

            assertThat(String.valueOf(request), containsString("/v1.mp4"));
            assertThat(DownloadStrategyManager.getInstance().findStrategy(7, 3), nullValue());
        } finally {
            server.stop(0);
        }
    }
}
