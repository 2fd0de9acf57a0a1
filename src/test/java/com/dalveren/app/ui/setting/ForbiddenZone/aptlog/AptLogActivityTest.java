package com.dalveren.app.ui.setting.ForbiddenZone.aptlog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AptLogActivityTest {

    /** The page lists the log files of the app's sp_logs folder. */
    @Test
    public void thePageListsTheLogFiles() throws Exception {
        File logs = new File(RuntimeEnvironment.getApplication().getFilesDir(), "sp_logs");
        logs.mkdirs();
        new File(logs, "day1.log").createNewFile();

        AptLogActivity activity = Robolectric.buildActivity(AptLogActivity.class).setup().get();
        RecyclerView list = find(activity.getWindow().getDecorView()).recyclerView;
        long end = SystemClock.uptimeMillis() + 8000;
        while (list.getAdapter().getItemCount() == 0 && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static AptLogView find(View view) {
        if (view instanceof AptLogView) {
            return (AptLogView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AptLogView found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
