package com.dalveren.app.util.datapoint;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertNotEquals;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointSync;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.network.gateway.token.AuthCenter;
import com.ixbevo.network.gateway.token.TokenInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The data point worker as WorkManager runs it in the started app, for a signed-in user. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DataPointServiceTest {

    /** A signed-in user's background sync sends the device info and stores when it did. */
    @Test
    public void startedWorkSyncsTheHighFrequencyInfoOfASignedInUser() {
        Device device = new Device();
        device.launch();
        AuthCenter.Companion.getInstance().setCachedTokenInfo(new TokenInfo("token", "refresh", "1", "1", 0, 0, null, null));

        assertThat(device.step("work com.dalveren.app.util.datapoint.DataPointService"), containsString("result: Success"));
        assertNotEquals(0L, DataPointSync.dataStore.preferences.getLong("last_device_info_HF_ts", 0L));
    }
}
