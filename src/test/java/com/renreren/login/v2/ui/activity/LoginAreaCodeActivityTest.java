package com.renreren.login.v2.ui.activity;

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
import org.robolectric.shadows.ShadowActivity;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class LoginAreaCodeActivityTest {

    @Test
    public void theCountriesAreListedWithTheirCallingCodesAndBackReturnsTheMarkedOne() {
        // The login screen passes its current prefix (66, Thailand) to mark it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginAreaCodeActivity.class)
                .putExtra("dial_prefix", 66);

        LoginAreaCodeActivity activity = Robolectric.buildActivity(LoginAreaCodeActivity.class, intent).setup().get();

        assertEquals(activity.getResources().getStringArray(com.beeasy.toppay.R.array.com_ixtefen_beepay_countries).length,
                activity.getCountries().size());
        activity.onBackPressed();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(66, shadow.getResultIntent().getIntExtra("dial_prefix", 0));
        assertEquals("Thailand", shadow.getResultIntent().getStringExtra("country_name"));
        assertTrue(activity.isFinishing());
    }
}
