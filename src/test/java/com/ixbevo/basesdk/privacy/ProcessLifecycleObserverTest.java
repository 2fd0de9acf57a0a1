package com.ixbevo.basesdk.privacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * In the started app, the privacy init registers the observer: the shown screen is in the foreground, and the home key
 * secures its window until a second has passed in the foreground, while another reason for closing the system dialogs
 * leaves it as it is.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ProcessLifecycleObserverTest {

    @Test
    public void theHomeKeySecuresTheShownScreen() {
        Device device = new Device();
        device.launch();
        Intent close = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        for (int i = 0; i < 200 && !registered(close); i++) {
            device.step("wait 100");
        }
        assertTrue(registered(close));
        assertFalse(ProcessLifecycleObserver.isInBackground());
        Activity shown = device.top();
        assertEquals(shown, ProcessLifecycleObserver.INSTANCE.getCurrentActivity().get());

        closeSystemDialogs("assist");
        assertFalse(secured(shown));
        closeSystemDialogs("homekey");
        assertTrue(secured(shown));
        // still in the foreground a second later: the flag is taken off again
        device.step("wait 1500");
        assertFalse(secured(shown));
    }

    /** As the system sends it, with the app's clock standing still until its receiver has run. */
    private static void closeSystemDialogs(String reason) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", reason));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean secured(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SECURE) != 0;
    }

    private static boolean registered(Intent intent) {
        for (BroadcastReceiver receiver : shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(intent)) {
            if (receiver == ProcessLifecycleObserver.INSTANCE) {
                return true;
            }
        }
        return false;
    }
}
