package com.dalveren.app.startup;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/**
 * The manifest's start-up provider: made as the app's process starts, it makes the providers its meta-data names,
 * those of its first phase at once (the crash handler's), the others on their phase or their authority's first use.
 */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class InitialProviderTest {

    @Test
    public void creationStartsTheFirstPhasesProvidersAndAnAuthorityStartsItsOwn() {
        Device device = new Device();
        device.launch();
        assertNotNull(InitialProvider.providersByName.get("com.dalveren.app.util.ShopeeUncaughtExceptionHandlerContentProvider").getProvider());
        ProviderHolder models = InitialProvider.providersByName.get("com.dalveren.iv.model.ModelDownloadProvider");
        assertNull(models.getProvider());

        assertThat(device.step("query content://com.beeasy.toppay.modeldownloadprovider/models"), containsString("no cursor"));
        assertNotNull(models.getProvider());
    }
}
