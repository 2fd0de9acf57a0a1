package com.dalveren.app.ui.setting.ForbiddenZone.pfbStatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.dalveren.addon.pfbmanager.PfbCallback;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class PfbStatusActivityTest {

    /**
     * PfbManagerHelper opens the page to reload the bundle; the page reports how the sync ended to the caller. The
     * app's start unpacked its bundles, so the sync asks the bundle server for a newer manifest: none answers here,
     * so the sync ends in its error.
     */
    @Test
    public void theReloadReportsItsOutcomeToTheCaller() throws InterruptedException {
        List<String> outcome = new ArrayList<>();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PfbManagerHelper.INSTANCE.launch(caller, false, new PfbCallback() {
            @Override
            public void onSuccess() {
                outcome.add("success");
            }

            @Override
            public void onError(Exception error) {
                outcome.add("error");
            }
        });
        Intent intent = shadowOf(caller).getNextStartedActivity();
        assertEquals("reload", intent.getStringExtra("action"));
        // The page it starts is a declared screen, so the system can open it.
        assertNotNull(caller.getPackageManager().resolveActivity(intent, 0));

        Robolectric.buildActivity(PfbStatusActivity_.class, intent).setup();
        long end = SystemClock.uptimeMillis() + 10000;
        while (outcome.isEmpty() && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("[error]", outcome.toString());
    }
}
