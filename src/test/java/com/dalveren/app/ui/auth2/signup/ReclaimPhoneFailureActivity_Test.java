package com.dalveren.app.ui.auth2.signup;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class ReclaimPhoneFailureActivity_Test {

    /** The failure page names the phone number that could not be reclaimed. */
    @Test
    public void theFailureMessageNamesThePhoneNumber() {
        UserData user = new UserData();
        user.setPhoneNumber("84901234567");
        ReclaimPhoneFailureActivity_ activity = Robolectric.buildActivity(ReclaimPhoneFailureActivity_.class,
                new Intent().putExtra("userData", user)).setup().get();

        String message = ((TextView) activity.findViewById(R.id.tvReclaimPhoneFailed)).getText().toString();
        assertTrue(message, message.contains("84901234567"));
    }
}
