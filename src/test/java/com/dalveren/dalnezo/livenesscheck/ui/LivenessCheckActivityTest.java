package com.dalveren.dalnezo.livenesscheck.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.beeasy.toppay.R;
import com.dalnezo.spp.module.AppInfoModule;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.dalnezo.livenesscheck.internal.state.LivenessCheckHolder;
import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckOutput;
import com.ixbevo.basesdk.module.AppInfoProvider2;
import com.ixbevo.basesdk.proxy.SppProxy;
import com.dalveren.react.testing.ShadowMMKV;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LivenessCheckActivityTest {

    @Test
    public void theInstructionPageOpensAndBackReportsCodeTwo() {
        // The host's app info, as ShopeePayManager.init registers it.
        SppProxy.INSTANCE.inject(AppInfoProvider2.class, () -> AppInfoModule.INSTANCE);
        List<LivenessCheckOutput> results = new ArrayList<>();
        LivenessCheckHolder.callback = results::add;

        LivenessCheckActivity activity = Robolectric.buildActivity(LivenessCheckActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_next).getVisibility());
        activity.onBackPressed();
        assertEquals(2, results.get(0).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
