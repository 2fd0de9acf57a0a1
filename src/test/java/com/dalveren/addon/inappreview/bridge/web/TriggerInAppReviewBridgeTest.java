package com.dalveren.addon.inappreview.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class TriggerInAppReviewBridgeTest {

    @Test
    public void triggerInAppReviewIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":5,\"errorMessage\":\"Play Store not found\"}",
                String.valueOf(new WebBridgeProbe().call("triggerInAppReview", "{\"entranceType\":3,\"pageName\":\"home\"}")));
    }
}
