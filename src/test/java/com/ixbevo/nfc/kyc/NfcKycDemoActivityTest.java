package com.ixbevo.nfc.kyc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.beeasy.toppay.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NfcKycDemoActivityTest {

    @Test
    public void mockNfcPicksAFileWhoseTextBecomesTheMockedCardResult() {
        NfcKycManager.Companion.setMockedResult("");
        NfcKycDemoActivity screen = Robolectric.buildActivity(NfcKycDemoActivity.class).setup().get();
        Uri picked = Uri.parse("content://media.test/card.json");
        shadowOf(screen.getContentResolver()).registerInputStream(picked,
                new ByteArrayInputStream("{\"idCard\":\"0123\"}".getBytes(StandardCharsets.UTF_8)));

        screen.findViewById(R.id.bt_mock_NFC).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals("{\"idCard\":\"0123\"}\n", NfcKycManager.Companion.getMockedResult());
    }
}
