package com.dalveren.autotracker.callbacks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.autotracker.PageStore;
import com.dalveren.autotracker.ViewKeys;
import com.dalveren.autotracker.model.PageInfo;
import com.dalveren.react.testing.ShadowMMKV;
import com.dalveren.shopeetracker.ShopeeTracker;
import com.dalveren.shopeetracker.callbacks.TrackerLifecycleCallbacks;
import com.dalveren.shopeetracker.manager.ExecutorsManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ActivityTrackingCallbacksTest {
    private String key;

    @After
    public void forgetThePage() {
        if (key != null) {
            PageStore.INSTANCE.remove(key);
        }
    }

    /** The tracker the app starts tracks each resumed screen's page enter automatically. */
    @Test
    public void aResumedScreenIsRecordedAsAnEnteredPage() throws Exception {
        assertEquals(true, ShopeeTracker.isInitialized());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        key = ViewKeys.INSTANCE.keyOf(activity);
        // The tracker is made once a process, over the first test's app: its callbacks are told of the resume here.
        TrackerLifecycleCallbacks callbacks = ReflectionHelpers.getField(ShopeeTracker.getInstance(), "lifecycleCallbacks");
        callbacks.onActivityResumed(activity);

        ExecutorsManager.INSTANCE.getDataService().submit(() -> { }).get();

        PageInfo page = PageStore.INSTANCE.get(key);
        assertNotNull(page);
        assertEquals("Activity", page.getPageType());
    }
}
