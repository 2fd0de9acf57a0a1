package com.dalveren.app.react.processor;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.cws.CwsContentCallback;
import com.dalveren.app.cws.CwsDeepLinkManager;
import com.dalveren.app.cws.net.CwsNetworkManager;
import com.dalveren.app.cws.net.CwsResponse;
import com.dalveren.app.cws.net.RNDataContextData;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RnRenderSuccessProcessorTest {

    @After
    public void tearDown() {
        CwsNetworkManager.errorMessages.remove(7);
        CwsDeepLinkManager.preloadTasks.remove("trace-7");
        CwsDeepLinkManager.preloadStates.remove("trace-7");
    }

    /** The render's time reaches the preload waiting under the page's trace key, which is marked rendered. */
    @Test
    public void marksThePageRenderedAndPassesItsTiming() {
        CwsNetworkManager.errorMessages.put(7, "trace-7");
        List<String> changes = new ArrayList<>();
        CwsDeepLinkManager.preloadTasks.put("trace-7", new CwsContentCallback() {
            @Override
            public void onPageChanged(long time, boolean active) {
                changes.add(time + "/" + active);
            }

            @Override
            public void onResult(CwsResponse cwsResponse) {
            }

            @Override
            public void onUpdate(RNDataContextData data) {
            }
        });

        new RnRenderSuccessProcessor().process(JsonParser.parseString(
                "{\"data\":{\"reactTag\":7,\"timestamp\":1234,\"initLayoutBlocked\":true}}"));

        assertEquals("[1234/true]", changes.toString());
        assertEquals(Boolean.TRUE, CwsDeepLinkManager.preloadStates.get("trace-7"));
    }
}
