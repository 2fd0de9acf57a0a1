package com.dalveren.app.ui.home.active;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActiveStatusCheckActivityTest {

    /** No gateway answers the pending-processes query here, so the check ends in its failure state. */

    @Test
    public void aFailedCheckOnResumeShowsTheFailureWithTryAgain() throws InterruptedException {
        ActiveStatusCheckActivity activity = Robolectric.buildActivity(ActiveStatusCheckActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tv_activation_title);
        long end = SystemClock.uptimeMillis() + 5000;
        View tryAgain = activity.findViewById(R.id.bt_try_again);
        while (tryAgain.getVisibility() != View.VISIBLE && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(activity.getString(R.string.spp_app_check_wallet_activation_status_page_title_check_failed), title.getText().toString());
        assertEquals(View.VISIBLE, tryAgain.getVisibility());
    }
}
