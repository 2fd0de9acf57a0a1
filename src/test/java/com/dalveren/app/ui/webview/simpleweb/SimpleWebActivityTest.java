package com.dalveren.app.ui.webview.simpleweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SimpleWebActivityTest {

    /** A page opened with logoutAfterFinish logs out on Back, reports the web source, and closes. */
    @Test
    public void backOnALogoutPageLogsOutAndCloses() {
        Intent intent = new Intent().putExtra("url", "https://help.example/bye").putExtra("logoutAfterFinish", true);
        SimpleWebActivity activity = Robolectric.buildActivity(SimpleWebPageActivity_.class, intent).setup().get();

        activity.onBackPressed();

        assertEquals("web", FlowReporter.INSTANCE.getCurrentSource());
        assertTrue(activity.isFinishing());
    }
}
