package com.dalveren.app.ui.actionbox2.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.ui.actionbox2.track.UnreadTracker;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BuyerNotificationActivityTest {

    /** The pay-updates inbox opens from its source, and with nothing stored shows its empty placeholder. */
    @Test
    public void anEmptyInboxShowsItsPlaceholder() {
        Intent intent = new Intent().putExtra("from_source_tag", "home_bell");
        BuyerNotificationActivity activity = Robolectric.buildActivity(BuyerNotificationActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("home_bell", UnreadTracker.fromSource);
        assertEquals(View.VISIBLE, activity.view.contentView.placeholderView.getVisibility());
    }
}
