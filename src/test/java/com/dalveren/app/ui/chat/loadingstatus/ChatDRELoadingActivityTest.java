package com.dalveren.app.ui.chat.loadingstatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ChatDRELoadingActivityTest {

    /** No chat module asset arrives here: the page loads, and after its minute shows the network error. */
    @Test
    public void withoutTheChatAssetTheLoadingEndsInTheNetworkError() {
        Intent intent = new Intent().putExtra("extra_forward_intent", new Intent("open.chat"));
        ChatDRELoadingActivity activity = Robolectric.buildActivity(ChatDRELoadingActivity.class, intent).setup().get();
        assertEquals(View.GONE, activity.getLoadingView().networkErrorView.getVisibility());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));

        assertEquals(View.VISIBLE, activity.getLoadingView().networkErrorView.getVisibility());
    }

    @Test
    public void withoutAScreenToForwardToThePageCloses() {
        ChatDRELoadingActivity activity = Robolectric.buildActivity(ChatDRELoadingActivity.class).setup().get();

        assertTrue(activity.isFinishing());
    }
}
