package com.dalveren.addon.share.bridge.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ShareDataWebModuleTest {

    @Test
    public void shareDataIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"errorCode\":2,\"errorMessage\":\"Share is not available.\",\"sharingAppID\":\"whatsapp\"}",
                String.valueOf(new WebBridgeProbe().call("shareData", "{\"sharingAppID\":\"whatsapp\",\"sharingData\":{\"text\":\"hi\"}}")));
    }
}
