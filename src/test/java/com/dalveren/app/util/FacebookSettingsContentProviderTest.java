package com.dalveren.app.util;

import static org.junit.Assert.assertSame;

import android.app.Application;

import com.facebook.FacebookSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FacebookSettingsContentProviderTest {

    @Test
    public void creatingTheProviderHandsTheSdkTheAppsBoundedPool() {
        FacebookSdk.setExecutor(Runnable::run);

        Robolectric.setupContentProvider(FacebookSettingsContentProvider.class);

        assertSame(FacebookSettingsContentProvider.executor, FacebookSdk.getExecutor());
    }
}
