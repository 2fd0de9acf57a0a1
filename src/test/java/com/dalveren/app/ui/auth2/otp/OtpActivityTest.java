package com.dalveren.app.ui.auth2.otp;

import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.auth2.flow.FlowStateManager;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class OtpActivityTest {

    /** Opened with no login flow running, the code page has nothing to verify and closes. */
    @Test
    public void withoutAFlowThePageCloses() {
        FlowStateManager.current = null;
        OtpActivity activity = Robolectric.buildActivity(OtpActivity.class).setup().get();

        assertTrue(activity.isFinishing());
    }
}
