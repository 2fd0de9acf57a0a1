package com.dalveren.shpssdk.ntp;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowConfigClient;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = {ShadowMMKV.class, ShadowConfigClient.class}, instrumentedPackages = {"com.tencent.mmkv", "com.dalveren.shpssdk.ConfigClient"})
public class SntpClientTest {

    /** A reply that matched the wall clock, taken 5 s ago by the monotonic clock, puts the time 5 s ahead. */
    @Test
    public void theOffsetAddsTheTimeSinceTheReply() {
        SntpClient client = new SntpClient();
        long now = System.currentTimeMillis();
        client.applyResult(new long[] {now, now, now, now, 0, 0, 1, SystemClock.elapsedRealtime() - 5000});
        client.updateOffset("pool.ntp.org");
        assertEquals(5000.0, client.getOffset(), 1000.0);
    }
}
