package com.dalveren.app.react.modules.app.QALogin;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.request.login.LoginRequest;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.arch.network.factory.NetworkEventListener;
import com.dalveren.arch.network.factory.TcpLogger;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.shpssdk.config.settings.ConfigManager2;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class QALoginModuleV2Test {

    @After
    public void forgetListener() {
        TcpLogger.INSTANCE.setListener(null);
    }

    @Test
    public void loginSendsThePasswordLoginForTheName() {
        ConfigManager2.getInstance().updateToken(true, "dfp-1");
        NetworkClientProvider.getNetworkService();
        List<String> sent = new ArrayList<>();
        TcpLogger.INSTANCE.setListener(Fakes.of(NetworkEventListener.class, (m, a) -> m.equals("onResponse") && sent.add((String) a[1]) ? null : null));

        new QALoginModuleV2(new ReactApplicationContext(ShopeeApplication.getInstance())).login("qa-user", "pw-1");

        assertEquals("qa-user", ((LoginRequest) RequestManager.findRequest(sent.get(0))).username);
    }
}
