package com.ixbevo.addons.common.sdkinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.dalveren.core.servicerouter.ServiceRouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.ixbevo.basesdk.model.ApiResponse;
import com.ixbevo.merge_common.services.GrayscaleService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GrayscaleStatusBridgeTest {

    @Test
    public void sppGrayscaleStatusAnswersTheStatusOfTheRegisteredGrayscaleService() throws Exception {
        ShopeeAppInstance.install();
        ApiResponse status = new Gson().fromJson("{\"code\":0,\"msg\":\"ok\",\"grayscaleStatus\":false}", ApiResponse.class);
        ServiceRouter.INSTANCE.register(GrayscaleService.class, new GrayscaleService() {
            @Override
            public void handleGrayscaleUserAction() {
            }

            @Override
            public ApiResponse getGrayscaleStatus() {
                return status;
            }
        });
        Application app = RuntimeEnvironment.getApplication();
        GrayscaleStatusBridge bridge = (GrayscaleStatusBridge) new SdkInfoWebModuleProvider(app).getModules().get(0);
        WebBridgeProbe probe = new WebBridgeProbe(app);

        probe.call(bridge, null);
        JsonObject answer = null;
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            probe.lastScript();
            answer = probe.lastAnswer();
        }

        assertEquals("sppGrayscaleStatus", bridge.getModuleName());
        assertFalse(answer.toString(), answer.get("grayscaleStatus").getAsBoolean());
        assertEquals("ok", answer.get("msg").getAsString());
    }
}
