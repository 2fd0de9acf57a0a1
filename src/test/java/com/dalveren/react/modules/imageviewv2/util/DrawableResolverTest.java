package com.dalveren.react.modules.imageviewv2.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import com.beeasy.toppay.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrawableResolverTest {

    @Test
    public void anUppercaseNameFindsItsDrawableUnderATurkishLocale() {
        Context context = RuntimeEnvironment.getApplication();
        Locale locale = Locale.getDefault();
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(R.drawable.activity_item_background,
                    new DrawableResolver().getDrawableId(context, "ACTIVITY_ITEM_BACKGROUND"));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
