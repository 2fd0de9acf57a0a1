package com.dalveren.app.web2.bridge.share;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShareBridgeTest {

    @Test
    public void shareDataCopiesTheLinkAndAnswersTheSharingApp() {
        assertEquals("{\"errorCode\":0,\"sharingAppID\":\"copyLink\"}",
                String.valueOf(new WebBridgeProbe().call("shareData", "{\"sharingAppID\":\"copyLink\",\"sharingData\":{\"link\":\"https://example.test/item/1\"}}")));
    }
}
