package com.dalveren.app.react.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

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
public class UpdateDataContextProcessorTest {

    @After
    public void tearDown() {
        CwsNetworkManager.errorMessages.remove(7);
        CwsNetworkManager.sessions.remove("trace-7");
        CwsDeepLinkManager.preloadTasks.remove("trace-7");
    }

    /** The page's data context is kept under its trace key and handed to the preload waiting there. */
    @Test
    public void storesTheContextAndTellsThePreload() {
        CwsNetworkManager.errorMessages.put(7, "trace-7");
        List<RNDataContextData> updates = new ArrayList<>();
        CwsDeepLinkManager.preloadTasks.put("trace-7", new CwsContentCallback() {
            @Override
            public void onPageChanged(long time, boolean active) {
            }

            @Override
            public void onResult(CwsResponse cwsResponse) {
            }

            @Override
            public void onUpdate(RNDataContextData data) {
                updates.add(data);
            }
        });

        new UpdateDataContextProcessor().process(JsonParser.parseString("{\"data\":{\"reactTag\":7}}"));

        assertEquals(1, updates.size());
        assertSame(updates.get(0), CwsNetworkManager.sessions.get("trace-7"));
    }
}
