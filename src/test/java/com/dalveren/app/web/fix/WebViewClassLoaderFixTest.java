package com.dalveren.app.web.fix;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.app.systemapienhence.SafeHandler2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewClassLoaderFixTest {

    private static Handler sHandler;

    @Test
    public void aPrivateStaticHandlerIsWrapped() throws Exception {
        sHandler = new Handler(Looper.getMainLooper());
        WebViewClassLoaderFix.replaceStaticHandlers(WebViewClassLoaderFixTest.class.getDeclaredFields());
        assertTrue(sHandler instanceof SafeHandler2);
    }
}
