package com.dalveren.app.ui.auth2.ivs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.RequestManager;
import com.dalveren.app.network.request.login.IvsLoginRequest;
import com.dalveren.app.network.util.NetworkClientProvider;
import com.dalveren.arch.network.factory.NetworkEventListener;
import com.dalveren.arch.network.factory.TcpLogger;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.shpssdk.config.settings.ConfigManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class IvsHomeActivityTest {

    /** The IVS page's verification comes back: the IVS login goes out over TCP with it and the proxy closes. */
    @Test
    public void theVerificationResultSendsTheLoginAndCloses() {
        // The risk SDK's native part does not load here: its server has handed it a device token.
        ConfigManager2.getInstance().updateToken(true, "dfp-1");
        NetworkClientProvider.getNetworkService();
        List<String> sent = new ArrayList<>();
        TcpLogger.INSTANCE.setListener(Fakes.of(NetworkEventListener.class, (m, a) -> m.equals("onResponse") && sent.add((String) a[1]) ? null : null));
        IvsLoginProxyActivity_ activity = Robolectric.buildActivity(IvsLoginProxyActivity_.class,
                new Intent().putExtra("ivsFlowNo", "flow-7").putExtra("ivsToken", "tok-42")).setup().get();
        String popData = "{\"data\":\"{\\\"ivsSignature\\\":\\\"sig-1\\\",\\\"verificationType\\\":3}\"}";

        activity.onActivityResult(1021, Activity.RESULT_OK, new Intent().putExtra("popData", popData));

        IvsLoginRequest request = (IvsLoginRequest) RequestManager.findRequest(sent.get(0));
        assertEquals("flow-7", request.ivsFlowNo);
        assertEquals("sig-1", request.ivsSignature);
        assertEquals(3, request.ivsMethod);
        assertTrue(activity.isFinishing());
    }
}
