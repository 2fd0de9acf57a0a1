package com.ixbevo.addons.common.spprefreshtoken.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;
import com.ixbevo.addons.common.spprefreshtoken.TokenRefreshApi;
import com.ixbevo.addons.common.spprefreshtoken.model.ProductSourceParams;
import com.ixbevo.addons.common.spprefreshtoken.model.RefreshTokenParams;
import com.ixbevo.addons.common.spprefreshtoken.model.Result2;
import com.ixbevo.addons.common.spprefreshtoken.model.SourceParams;
import com.ixbevo.addons.common.spprefreshtoken.model.TokenParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefreshProductTokenWebModuleTest {

    @Test
    public void refreshProductTokenAnswersThePageWithTheNewTokenOrTheProvidersFailure() throws Exception {
        ShopeeAppInstance.install();
        List<String> asked = new CopyOnWriteArrayList<>();
        TokenRefreshApi provider = new TokenRefreshApi() {
            @Override
            public Result2<TokenParams> refreshToken(SourceParams params) {
                throw new AssertionError("not the product call");
            }

            @Override
            public Result2<RefreshTokenParams> revokeToken(ProductSourceParams params) {
                asked.add(params.getProductId());
                return "p9".equals(params.getProductId())
                        ? Result2.Companion.makeSuccess(new RefreshTokenParams("product-token-9"))
                        : Result2.Companion.makeFailure(7, "product expired");
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        JsonObject ok = call(app, new RefreshProductTokenWebModule(app, provider), "{\"productId\":\"p9\"}");
        JsonObject failed = call(app, new RefreshProductTokenWebModule(app, provider), "{\"productId\":\"p1\"}");

        assertEquals(List.of("p9", "p1"), asked);
        assertEquals(ok.toString(), "product-token-9", ok.getAsJsonObject("data").get("token").getAsString());
        assertTrue(failed.toString(), failed.toString().contains("product expired"));
    }

    private static JsonObject call(Application app, RefreshProductTokenWebModule module, String json) throws Exception {
        WebBridgeProbe probe = new WebBridgeProbe(app);
        probe.callJson(module, json);
        JsonObject answer = null;
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            probe.lastScript();
            answer = probe.lastAnswer();
        }
        return answer;
    }
}
