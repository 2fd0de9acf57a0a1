package com.ixbevo.addons.common.spprefreshtoken.web;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class RefreshDfsTokenWebModuleTest {

    @Test
    public void refreshDFSTokenIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"System error. Please try again later.\"}",
                String.valueOf(new WebBridgeProbe().call("refreshDFSToken", "{\"source\":\"wallet\"}")));
    }
}
