package com.dalveren.coundownview;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.beeasy.toppay.R;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNCountdownViewManagerTest {

    private static String digit(View unit, int id) {
        return ((TextView) unit.findViewById(id)).getText().toString();
    }

    @Test
    public void endInPropShowsTheTimeLeftInTheUnits() {
        Application app = RuntimeEnvironment.getApplication();
        RNCountdownViewManager manager = new RNCountdownViewManager();
        CountDownView view = manager.createView(new ThemedReactContext(new ReactApplicationContext(app), app));

        // 65.5 s from now: 1 minute and 5 seconds left.
        manager.updateProperties(view, new ReactStylesDiffMap(
                JavaOnlyMap.of("endIn", (double) (System.currentTimeMillis() + 65_500))));

        // Units are day, hour, minute, second, each followed by its suffix but the last.
        assertEquals(7, view.getChildCount());
        View minutes = view.getChildAt(4);
        View seconds = view.getChildAt(6);
        assertEquals("1", digit(minutes, R.id.single_digits_top));
        assertEquals("0", digit(seconds, R.id.ten_digits_top));
        assertEquals("5", digit(seconds, R.id.single_digits_top));
    }
}
