package com.renreren.login.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class FoodLinkActivityTest {

    @Test
    public void theAgreementPagesStatusGoesBackToTheFoodApp() {
        // As the food app's link SDK starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoodLinkActivity.class)
                .putExtra("renreren_redirect_data", "link-42")
                .putExtra("air_third_app_package_name", "com.food.app")
                .putExtra("renreren_callback_activity", "com.food.app.LinkResultActivity");
        FoodLinkActivity activity = Robolectric.buildActivity(FoodLinkActivity.class, intent).setup().get();

        // The agreement page pops with its result.
        activity.onActivityResult(1021, Activity.RESULT_OK,
                new Intent().putExtra("popData", "{\"count\":1,\"data\":\"{\\\"statusCode\\\":106}\"}"));

        Intent back = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.food.app", back.getComponent().getPackageName());
        assertEquals("com.food.app.LinkResultActivity", back.getComponent().getClassName());
        assertEquals(106, back.getIntExtra("renreren_sdk_link_status", 0));
        assertTrue(activity.isFinishing());
    }
}
