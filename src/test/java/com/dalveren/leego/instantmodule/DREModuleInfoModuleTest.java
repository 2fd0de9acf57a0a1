package com.dalveren.leego.instantmodule;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DREModuleInfoModuleTest {

    @Test
    public void aModuleWithNoBundleHasVersionCodeMinusOne() {
        // the module is registered under its name; its answer is built by its companion
        assertEquals(DREModuleInfoModule.class, DREModules.create("DREModuleInfo").getClass());
        assertEquals("{\"absent\":{\"versionCode\":-1}}",
                DREModuleInfoModule.Companion.getModuleInfoResponse(Arrays.asList("absent")).toString());
    }
}
