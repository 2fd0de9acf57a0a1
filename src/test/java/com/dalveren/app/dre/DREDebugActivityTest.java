package com.dalveren.app.dre;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class DREDebugActivityTest {

    @Test
    public void showsTheDefaultModuleAndTheImpressionLogSwitchTurnsItsLogOn() {
        DREDebugActivity activity = Robolectric.buildActivity(DREDebugActivity.class).setup().get();

        assertEquals("chatModule", ((TextView) activity.findViewById(R.id.moduleNameView)).getText().toString());
        assertTrue(((TextView) activity.findViewById(R.id.diskLogSize)).getText().toString().startsWith("diskLogSize="));

        CompoundButton impressions = activity.findViewById(R.id.writeImpressionLog);
        impressions.setChecked(!impressions.isChecked());
        assertEquals(impressions.isChecked(), DRELogger.INSTANCE.isWriteImpression());
    }
}
