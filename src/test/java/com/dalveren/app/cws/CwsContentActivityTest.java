package com.dalveren.app.cws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class CwsContentActivityTest {

    @Test
    public void theDeepLinksCheckoutShowsItsSixSectionsOverThePreloadedChannel() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JsonObject fullParams = new JsonObject();
        fullParams.addProperty("__from_deep_link__", "push");
        Intent intent = CwsDeepLinkManager.createCwsIntent(home, fullParams);

        CwsContentActivity activity = Robolectric.buildActivity(CwsContentActivity.class, intent).setup().get();

        assertFalse(activity.isFinishing());
        assertEquals(6, activity.getItemList().size());
        assertEquals(6, activity.getRecyclerView().getAdapter().getItemCount());
    }
}
