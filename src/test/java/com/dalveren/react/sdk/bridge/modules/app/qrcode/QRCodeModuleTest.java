package com.dalveren.react.sdk.bridge.modules.app.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.react.sdkv2.bridge.protocol.DataResponse;
import com.dalveren.react.sdkv2.bridge.protocol.QRCodeExtractorResponse;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QRCodeModuleTest {

    @Test
    public void theRequestOfTheReactNativeBuildReachesTheCodeReader() {
        String[] urls = new String[1];
        Object[] result = new Object[1];
        QRCodeModule module = new QRCodeModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                (request, callback) -> {
                    urls[0] = request.getUrl();
                    callback.resolve(DataResponse.success(new QRCodeExtractorResponse(Arrays.asList("SHOP-7"))));
                });

        assertEquals("GAQRCodeExtractor", module.getName());
        module.extractQRCode("{\"url\":\"file:///sdcard/code.png\"}", new PromiseImpl(args -> result[0] = args[0], null));
        assertEquals("file:///sdcard/code.png", urls[0]);
        assertTrue(String.valueOf(result[0]), String.valueOf(result[0]).contains("SHOP-7"));
    }
}
