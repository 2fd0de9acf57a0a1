package com.dalveren.app.util.datapoint;

import static org.junit.Assert.assertNotEquals;

import androidx.work.Data;
import androidx.work.WorkerParameters;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.datapoint.base.triggerSource.DataPointSync;
import com.dalveren.react.testing.ShadowMMKV;
import com.ixbevo.network.gateway.token.AuthCenter;
import com.ixbevo.network.gateway.token.TokenInfo;

import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DataPointServiceTest {

    /**
     * A signed-in user's background sync sends the high-frequency device info and stores when it did. (The
     * low-frequency step after it lists /system/fonts, which a test machine lacks, so the sync stops there.)
     */
    @Test
    public void startedWorkSyncsTheHighFrequencyInfoOfASignedInUser() throws Exception {
        AuthCenter.Companion.getInstance().setCachedTokenInfo(new TokenInfo("token", "refresh", "1", "1", 0, 0, null, null));
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.<String>emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, Executors.newSingleThreadExecutor(), null, null, null, null);

        new DataPointService(ShopeeApplication.getInstance(), params).startWork();

        long end = System.currentTimeMillis() + 10000;
        while (DataPointSync.dataStore.preferences.getLong("last_device_info_HF_ts", 0L) == 0L && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The token lives in a process-wide singleton: the tests after this one start signed out.
        AuthCenter.Companion.getInstance().setCachedTokenInfo(null);
        assertNotEquals(0L, DataPointSync.dataStore.preferences.getLong("last_device_info_HF_ts", 0L));
    }
}
