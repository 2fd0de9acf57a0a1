package com.ixbevo.sppalipay.noti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.sdk.SdkRegistry;
import com.dalveren.sdk.modules.SdkModules;
import com.dalveren.sdk.modules.ui.navigator.NavigationPath;
import com.dalveren.sdk.modules.ui.navigator.Navigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AliPayNotificationProxyActivityTest {

    @Test
    public void aTappedNotificationOpensItsRedirectPathAndTheProxyCloses() {
        List<Object> navigated = new ArrayList<>();
        SdkModules.SdkModulesBuilder builder = new SdkModules.SdkModulesBuilder();
        builder.navigator = Fakes.of(Navigator.class, (method, args) -> {
            navigated.add(args[0]);
            navigated.add(((NavigationPath) args[1]).path);
            return null;
        });
        SdkRegistry.modules = new SdkModules(builder);
        Application app = RuntimeEnvironment.getApplication();
        Intent tapped = new Intent(app, AliPayNotificationProxyActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra("notification_data", new NotificationData("Alipay+", "Pay abroad", "rn/@shopee-rn/alipay/HOME"));

        Activity proxy = Robolectric.buildActivity(AliPayNotificationProxyActivity.class, tapped).setup().get();

        assertEquals(2, navigated.size());
        assertSame(proxy, navigated.get(0));
        assertEquals("rn/@shopee-rn/alipay/HOME", navigated.get(1));
        assertTrue(proxy.isFinishing());
    }
}
