package com.dalveren.sz.loguploader;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.beeasy.toppay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// The tests run on a plain Application, not on the application class of the manifest.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UploadStateStoreTest {

    @Test
    public void savedValueLandsInTheSharedPreferencesFile() {
        Context context = RuntimeEnvironment.getApplication();
        new UploadStateStore(context, 1).saveInt(3, "retries");

        assertEquals(3, context.getSharedPreferences("UPLOADMANAGER_LOG_NAME", Context.MODE_PRIVATE)
                .getInt("retries", 0));
        assertEquals("TopPay", context.getString(R.string.app_name));
    }
}
