package com.beeasy.toppay.start;

import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Robolectric as the app's device: it makes the application that the manifest names, and {@link Device} launches
 * the launcher screen and runs the steps of the file named by the property {@code start.steps}. MMKV's native store,
 * the risk SDK's native core and the web view's page side are the host's ({@link ShadowMMKV}, {@link ShadowConfigClient},
 * {@link PageWebView}); the rest is the app's code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class, PageWebView.class},
        instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    /** The server stand-in runs before the app is made: the app's config client reads its host as it is made. */
    @BeforeClass
    public static void serve() {
        Device.serve();
    }

    @Test
    public void run() throws Exception {
        new Device().run(System.getProperty("start.steps"));
    }
}
