package com.dalveren.app.react.modules.app.QALogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.request.login.LoginRequest;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.arch.network.factory.NetworkEventListener;
import com.dalveren.arch.network.factory.TcpLogger;
import com.dalveren.app.network.WireHolder;
import com.dalveren.protocol.action.Login;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.shpssdk.config.settings.ConfigManager2;
import com.facebook.react.bridge.ReactApplicationContext;
import com.renvemex.network.tcp.TcpPacket;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class QALoginModuleTest {

    /** login sends the password login over TCP: command 13, the user's name and the password hashed. */
    @After
    public void forgetListener() {
        TcpLogger.INSTANCE.setListener(null);
    }

    @Test
    public void loginSendsThePasswordLoginWithTheNameAndAHashedPassword() throws Exception {
        ConfigManager2.getInstance().updateToken(true, "dfp-1");
        NetworkClientProvider.getNetworkService();
        List<String> sent = new ArrayList<>();
        TcpLogger.INSTANCE.setListener(Fakes.of(NetworkEventListener.class, (m, a) -> m.equals("onResponse") && sent.add((String) a[1]) ? null : null));

        new QALoginModule(new ReactApplicationContext(ShopeeApplication.getInstance())).login("qa-user", "pw-1");

        TcpPacket packet = ((LoginRequest) RequestManager.findRequest(sent.get(0))).buildPacket();
        Login login = WireHolder.wire.parseFrom(packet.data, 0, packet.data.length, Login.class);
        assertEquals(13, packet.command);
        assertEquals("qa-user", login.username);
        assertEquals(64, login.password.length());
        assertNotEquals("pw-1", login.password);
    }
}
