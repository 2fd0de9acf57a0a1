package com.dalveren.app.react.modules.app.appmanager;

import static org.hamcrest.CoreMatchers.containsString;
import static org.hamcrest.MatcherAssert.assertThat;

import com.beeasy.toppay.start.Device;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** GALanguage in the app's classic instance. */
@RunWith(ShopeeAppTestRunner.class)
@Config(shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReactLanguageModuleTest {

    @Test
    public void theLanguageIsChangedAndARequestWithoutOneIsRefused() {
        Device device = new Device();
        device.launch();

        assertThat(device.step("rn GALanguage.updateLanguage [0, \"{\\\"languageCode\\\":\\\"vi\\\"}\"]"), containsString("promise resolved: [\"{\\\"data\\\":{\\\"languageCode\\\":\\\"vi\\\"},\\\"error\\\":0,\\\"errorMessage\\\":\\\"\\\"}\"]"));
        assertThat(device.step("rn GALanguage.updateLanguage [0, \"{}\"]"), containsString("promise resolved: [\"{\\\"error\\\":1,\\\"errorMessage\\\":\\\"UpdateLanguageRequest is invalid.\\\"}\"]"));
    }
}
