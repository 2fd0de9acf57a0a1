package com.dalveren.app.ui.actionbox;

import static org.junit.Assert.assertEquals;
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

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActionBoxActivity_Test {

    /** The inbox opens the folder its caller names (actionType), empty here. */
    @Test
    public void theInboxOpensTheNamedFolder() {
        Intent intent = new Intent().putExtra("actionType", 1);
        ActionBoxActivity activity = Robolectric.buildActivity(ActionBoxActivity_.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, activity.contentPresenter.feed);
        assertEquals(View.VISIBLE, activity.contentPresenter.placeholderView.getVisibility());
    }
}
