package com.dalveren.app.web2.bridge.imageuriconverter;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ImageUriConverterModuleTest {

    @Test
    public void convertToBase64IsAnsweredByTheAppOnItsWebPage() {
        assertEquals("{\"error\":1,\"errorMessage\":\"Image file not found\"}",
                String.valueOf(new WebBridgeProbe().call("convertToBase64", "{\"uri\":\"file:///no/such/image.jpg\"}")));
    }
}
