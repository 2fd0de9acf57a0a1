package com.ixbevo.basesdk.privacy;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The privacy observer as the started app registers it (ShopeePayManager's privacy init). */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ProcessLifecycleObserverTest {

    @Test
    public void followsTheScreenInFrontAndTakesTheHomeKeyBroadcast() {
        Device device = new Device();
        device.launch();

        assertFalse(ProcessLifecycleObserver.isInBackground());
        assertSame(device.top(), ProcessLifecycleObserver.INSTANCE.getCurrentActivity().get());
        assertThat(device.step("broadcast android.intent.action.CLOSE_SYSTEM_DIALOGS reason=homekey"), containsString("receivers: 1"));
    }
}
