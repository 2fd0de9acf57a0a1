package com.ixbevo.merge_common.net;

import static org.junit.Assert.assertEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * The network state receiver comes with the push channel, which starts listening when a user signs in
 * (UserChannelHandler.onLogin); a connectivity broadcast then reaches it and its channel.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class NetworkStateManagerTest {

    @Test
    public void aConnectivityBroadcastReachesTheReceiverOnceAUserIsSignedIn() {
        Device device = new Device();
        device.launch();
        device.step("tap btn_not_now");
        device.step("type login_phone_input 81234567890");
        device.step("tap login_next");
        device.step("type otpVerificationCode ${otp:81234567890}");
        device.step("broadcast android.net.conn.CONNECTIVITY_CHANGE");
        assertEquals("[onNetworkStateChange]", ShadowLog.getLogsForTag("NetworkStateManager").get(0).msg);
    }
}
