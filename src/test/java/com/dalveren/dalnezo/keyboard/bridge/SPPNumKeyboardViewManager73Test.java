package com.dalveren.dalnezo.keyboard.bridge;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.keyboard.keyboard.KeyboardView;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.facebook.shopee.react.uimanager.ReactStylesDiffMap;
import com.facebook.shopee.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPPNumKeyboardViewManager73Test {

    @Test
    public void propsFromJsSetTheEndKeyAndHideTheKeyboardInPlace() {
        Application app = RuntimeEnvironment.getApplication();
        SPPNumKeyboardViewManager73 manager = new SPPNumKeyboardViewManager73();
        KeyboardView view = manager.createView(new ThemedReactContext(new ReactApplicationContext(app), app));

        manager.updateProperties(view, new ReactStylesDiffMap(JavaOnlyMap.of(
                "endKeyText", "000",
                "visible", JavaOnlyMap.of("showAnim", false, "isVisible", false))));

        assertEquals("SPPNumKeyboardView", manager.getName());
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertEquals("000", ((TextView) view.findViewById(R.id.dalnezo_money_keyboard_num_dot)).getText().toString());
    }
}
