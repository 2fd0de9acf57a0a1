package com.ixbevo.addons.common.spprefreshtoken.web;

import static org.junit.Assert.assertEquals;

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
public class RefreshDfsTokenWebModuleTest {

    @Test
    public void refreshDfsTokenAnswersThePageWithTheProvidersTokenForItsSource() throws Exception {
        ShopeeAppInstance.install();
        List<String> asked = new CopyOnWriteArrayList<>();
        TokenRefreshApi provider = new TokenRefreshApi() {
            @Override
            public Result2<TokenParams> refreshToken(SourceParams params) {
                asked.add(params.getSource());
                return Result2.Companion.makeSuccess(new TokenParams("dfs-token-1"));
            }

            @Override
            public Result2<RefreshTokenParams> revokeToken(ProductSourceParams params) {
                throw new AssertionError("not the DFS call");
            }
        };
        Application app = RuntimeEnvironment.getApplication();
        RefreshDfsTokenWebModule module = new RefreshDfsTokenWebModule(app, provider);
        WebBridgeProbe probe = new WebBridgeProbe(app);

        probe.callJson(module, "{\"source\":\"wallet\"}");
        JsonObject answer = null;
        for (int i = 0; i < 500 && answer == null; i++) {
            Thread.sleep(10);
            probe.lastScript();
            answer = probe.lastAnswer();
        }

        assertEquals("refreshDFSToken", module.getModuleName());
        assertEquals(List.of("wallet"), asked);
        assertEquals(answer.toString(), "dfs-token-1", answer.getAsJsonObject("data").get("token").getAsString());
    }
}
