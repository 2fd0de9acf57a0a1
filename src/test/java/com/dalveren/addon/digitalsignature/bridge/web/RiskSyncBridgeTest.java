package com.dalveren.addon.digitalsignature.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class RiskSyncBridgeTest {

    @Test
    public void getRiskAnswersTheRiskTypesTheSdkFound() {
        assertEquals("{\"data\":{\"risk\":[]},\"error\":0,\"errorMessage\":\"\"}",
                String.valueOf(new WebBridgeProbe().call("getRisk", "{}")));
    }
}
