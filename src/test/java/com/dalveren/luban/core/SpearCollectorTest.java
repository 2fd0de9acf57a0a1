package com.dalveren.luban.core;

import static org.junit.Assert.assertTrue;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.luban.module.NetworkModule;
import com.dalveren.luban.module.aptlog.AptLogModule;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SpearCollectorTest {

    /** The network and APT log modules that SpearCollector loads by name are the real ones, not the no-op fallbacks. */
    @Test
    public void networkAndAptLogModulesLoadByName() {
        Object network = SpearCollector.INSTANCE.getNetworkModule();
        assertTrue(String.valueOf(network), network instanceof NetworkModule);
        Object aptLog = SpearCollector.INSTANCE.getAptLogModule();
        assertTrue(String.valueOf(aptLog), aptLog instanceof AptLogModule);
    }
}
