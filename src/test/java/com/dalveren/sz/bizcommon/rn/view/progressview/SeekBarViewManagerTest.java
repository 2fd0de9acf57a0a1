package com.dalveren.sz.bizcommon.rn.view.progressview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.SeekBar;

import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeekBarViewManagerTest {

    @Test
    public void theProgressFractionMovesTheBarAndHighlightEnablesIt() {
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext context = new ReactApplicationContext(app);
        UIManagerModule uiManager = new UIManagerModule(context, new ArrayList<>());
        context.initializeWithInstance(Fakes.of(CatalystInstance.class, (m, a) -> m.equals("getNativeModule") ? uiManager : null));
        SeekBarViewManager manager = new SeekBarViewManager();
        SeekBar bar = manager.createView(new ThemedReactContext(context, app));
        assertFalse(bar.isEnabled());

        manager.updateProperties(bar, new ReactStylesDiffMap(JavaOnlyMap.of("progress", 0.25, "highlight", true)));

        assertEquals(250, bar.getProgress());
        assertTrue(bar.isEnabled());
    }
}
