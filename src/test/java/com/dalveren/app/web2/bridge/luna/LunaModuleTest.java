package com.dalveren.app.web2.bridge.luna;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LunaModuleTest {

    @Test
    public void getLunaManagerValueIsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":0,\"data\":{\"value\":\"\"}}",
                String.valueOf(new WebBridgeProbe().call("getLunaManagerValue", "{\"key\":\"spp_home_banner\"}")));
    }
}
