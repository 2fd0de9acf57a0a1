package com.dalveren.sz.bizcommon.rn.fastimage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.core.imageloader.ImageLoaderManager;
import com.dalveren.core.imageloader.glide.GlideImageLoaderFactory;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
public class FastImageViewModuleTest {

    @Test
    public void preloadFetchesEachSourceWithItsHeaders() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath() + " " + exchange.getRequestHeaders().getFirst("X-Token"));
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        try {
            // The app installs its image engine at start-up; the module's loader comes from it.
            ImageLoaderManager.initialize(new GlideImageLoaderFactory(app, null));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            ReactApplicationContext context = new ReactApplicationContext(app);
            context.onHostResume(activity);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner.png";

            new FastImageViewModule(context).preload(JavaOnlyArray.of(
                    JavaOnlyMap.of("uri", url, "headers", JavaOnlyMap.of("X-Token", "t-1"))));
            String request = null;
            for (int i = 0; i < 200 && request == null; i++) {
                ShadowLooper.idleMainLooper();
                request = requests.poll(25, TimeUnit.MILLISECONDS);
            }

            assertEquals("/banner.png t-1", request);
        } finally {
            server.stop(0);
        }
    }
}
