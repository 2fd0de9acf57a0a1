package com.dalveren.app.startup;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import com.dalveren.app.util.FacebookSettingsContentProvider;
import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InitialProviderTest {

    /** Its meta-data names the providers it starts: at creation those of PROVIDER_CREATE, the others on first use of their authority. */
    @Test
    public void creationStartsThePhasesProvidersAndAUriStartsItsOwn() {
        Thread.setDefaultUncaughtExceptionHandler(null);
        FacebookSdk.setExecutor(Runnable::run);

        InitialProvider provider = Robolectric.setupContentProvider(InitialProvider.class);

        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof ShopeeUncaughtExceptionHandler);
        provider.getType(Uri.parse("content://com.beeasy.toppay.facebooksettings/x"));
        assertSame(FacebookSettingsContentProvider.executor, FacebookSdk.getExecutor());
    }
}
