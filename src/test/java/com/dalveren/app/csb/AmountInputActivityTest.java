package com.dalveren.app.csb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.csb.model.NFCPropsData;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class AmountInputActivityTest {

    /** No gateway answers the sticker's checkout-page request here, so the page shows the server error. */
    @Test
    public void aFailedCheckoutFetchForTheStickerShowsTheServerErrorAndKeepsNextOff() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AmountInputActivity.class)
                .putExtra("extra_entry_refer", "NfcSticker")
                .putExtra("extra_props_data", new NFCPropsData("sn-42"));
        AmountInputActivity activity = Robolectric.buildActivity(AmountInputActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 5000;
        while (activity.getViewModel().loaded && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("[" + activity.getString(com.beeasy.toppay.R.string.msg_server_error) + "]"));
        assertFalse(activity.binding.btnNext.isEnabled());
        assertEquals("", activity.binding.tvMerchantName.getText().toString());
    }

    private static String texts(View view) {
        StringBuilder all = new StringBuilder(view instanceof TextView ? "[" + ((TextView) view).getText() + "]" : "");
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
