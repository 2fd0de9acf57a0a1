package com.dalveren.addon.datastore.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DataStoreLoadBridgeTest {

    @Test
    public void loadAnswersWhatThePageSavedUnderTheKeyAndNothingForAnotherKey() {
        WebBridgeProbe page = new WebBridgeProbe();
        page.call("save", "{\"key\":\"cart\",\"data\":\"3 items\"}");

        assertEquals("{\"status\":1,\"data\":\"3 items\"}", String.valueOf(page.call("load", "{\"key\":\"cart\"}")));
        assertEquals("{\"status\":0}", String.valueOf(page.call("load", "{\"key\":\"wishlist\"}")));
    }
}
