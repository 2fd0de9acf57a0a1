package com.ixbevo.basesdk.privacy;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProcessLifecycleObserverTest {

    @Test
    public void followsTheStartedActivitiesIntoForegroundAndBackground() {
        Application app = RuntimeEnvironment.getApplication();
        // As ShopeePayManager's privacy init registers it.
        app.registerActivityLifecycleCallbacks(ProcessLifecycleObserver.INSTANCE);
        app.registerReceiver(ProcessLifecycleObserver.INSTANCE,
                new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), 0x2);
        assertTrue(ProcessLifecycleObserver.isInBackground());

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        assertFalse(ProcessLifecycleObserver.isInBackground());
        assertSame(activity, ProcessLifecycleObserver.INSTANCE.getCurrentActivity().get());

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();

        controller.pause().stop();
        assertTrue(ProcessLifecycleObserver.isInBackground());
    }
}
