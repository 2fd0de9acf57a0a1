package com.dalveren.app.ui.auth2.otp.spp.verify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class SppSelectVerificationActivity_Test {

    /** The page lists the channels its caller sends; picking one marks it, and confirm goes back with result 2. */
    @Test
    public void pickingAChannelMarksItAndConfirmReturns() {
        Intent intent = new Intent().putExtra("verifyChannelData",
                "{\"phone\":\"0901 234 567\",\"channels\":[{\"channelId\":1,\"isSelected\":true},{\"channelId\":2}]}");
        SelectOtpMethodActivity activity = Robolectric.buildActivity(SppSelectVerificationActivity_.class, intent).setup().get();

        assertEquals("0901 234 567", ((TextView) activity.findViewById(R.id.tvSelectPhoneNumber)).getText().toString());
        assertEquals(2, activity.channelAdapter.getItemCount());

        activity.channelAdapter.listener.onItemSelected(1);
        assertEquals(2, activity.selectedMethod);
        assertFalse(activity.verifyData.getChannels().get(0).isSelected());
        assertTrue(activity.verifyData.getChannels().get(1).isSelected());

        activity.findViewById(R.id.tvConfirm).performClick();
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
