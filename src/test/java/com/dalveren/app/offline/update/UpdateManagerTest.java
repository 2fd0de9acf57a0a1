package com.dalveren.app.offline.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.offline.OfflinePackageManager;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class UpdateManagerTest {

    /** A manifest request made while the user component cannot give its Retrofit yet leaves the later requests free to go out. */
    @Test
    public void aManifestRequestAfterAFailedFirstOneGoesOut() {
        ShopeeApplication app = ShopeeApplication.getInstance();
        AppUserComponent component = app.userComponent;
        app.installUserComponent((AppUserComponent) Proxy.newProxyInstance(AppUserComponent.class.getClassLoader(),
                new Class<?>[]{AppUserComponent.class}, (proxy, method, args) -> {
                    if (method.getName().equals("getRetrofit")) {
                        throw new IllegalStateException("not made yet");
                    }
                    return method.invoke(component, args);
                }));
        OfflinePackageManager manager = new OfflinePackageManager();
        manager.getManifestStore().saveVersion("test_biz", "1.0.0");
        OfflinePackageManager.UpdateState first = manager.checkFreshness("test_biz", 2000);
        assertEquals("no_api_client", ((OfflinePackageManager.UpdateState.Unknown) first).getReason());

        app.installUserComponent(component);

        OfflinePackageManager.UpdateState later = manager.checkFreshness("test_biz", 2000);
        assertNotEquals("no_api_client", later instanceof OfflinePackageManager.UpdateState.Unknown
                ? ((OfflinePackageManager.UpdateState.Unknown) later).getReason() : "");
    }
}
