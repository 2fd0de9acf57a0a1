package com.renreren.login.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.ixbevo.merge_common.core.login.bean.DisplayUserInfo;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class THVNLinkShopeeActivityTest {

    @Test
    public void theShopeeAccountIsShownAndNotYourAccountGoesToTheCodePage() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        THVNLinkShopeeActivity.launchActivity(caller, "66812345678", "otp-token", new ArrayList<>(),
                new DisplayUserInfo("", "somchai", "+66 81 *** 5678"));
        Intent intent = shadowOf(caller).getNextStartedActivity();

        THVNLinkShopeeActivity activity = Robolectric.buildActivity(THVNLinkShopeeActivity.class, intent).setup().get();

        assertEquals("somchai", ((TextView) activity.findViewById(R.id.name)).getText().toString());
        assertEquals("+66 81 *** 5678", ((TextView) activity.findViewById(R.id.phone)).getText().toString());
        activity.findViewById(R.id.not_your_account).performClick();
        Intent otp = shadowOf(activity).getNextStartedActivity();
        assertNotNull(otp);
        assertEquals(LoginOTPActivity.class.getName(), otp.getComponent().getClassName());
        assertEquals("66812345678", otp.getStringExtra("phone_number"));
        assertEquals("otp-token", otp.getStringExtra("otp_token"));
    }
}
