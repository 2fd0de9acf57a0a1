package com.ixbevo.addons.common.spprefreshtoken.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.ShopeeAppInstance;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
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
public class SPPRefreshTokenRNModule73Test {

    @Test
    public void refreshCallsTheProviderWithThePagesSourceAndResolvesItsTokenOrItsFailure() throws Exception {
        ShopeeAppInstance.install();
        List<String> asked = new CopyOnWriteArrayList<>();
        TokenRefreshApi provider = new TokenRefreshApi() {
            @Override
            public Result2<TokenParams> refreshToken(SourceParams params) {
                asked.add("dfs " + params.getSource());
                return Result2.Companion.makeSuccess(new TokenParams("dfs-token-1"));
            }

            @Override
            public Result2<RefreshTokenParams> revokeToken(ProductSourceParams params) {
                asked.add("product " + params.getProductId());
                return Result2.Companion.makeFailure(7, "product expired");
            }
        };
        SPPRefreshTokenRNModule73 module = new SPPRefreshTokenRNModule73(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), provider);
        List<Object> answers = new CopyOnWriteArrayList<>();

        module.refreshDFSToken("{\"source\":\"wallet\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        for (int i = 0; i < 500 && answers.size() < 1; i++) {
            Thread.sleep(10);
        }
        module.refreshProductToken("{\"productId\":\"p9\",\"source\":\"wallet\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        for (int i = 0; i < 500 && answers.size() < 2; i++) {
            Thread.sleep(10);
        }

        assertEquals("SPPRefreshToken", module.getName());
        assertEquals(List.of("dfs wallet", "product p9"), asked);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("dfs-token-1"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("product expired"));
    }
}
