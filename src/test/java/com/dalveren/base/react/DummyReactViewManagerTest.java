package com.dalveren.base.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ThemedReactContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DummyReactViewManagerTest {

    @Test
    public void registersUnderTheGivenNameAndMakesPlainViewsOnTheCurrentActivity() {
        Application app = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        reactContext.onHostResume(activity);
        DummyReactViewManager manager = new DummyReactViewManager("RCTLegacyBanner");

        View view = manager.createView(new ThemedReactContext(reactContext, app));

        assertEquals("RCTLegacyBanner", manager.getName());
        assertSame(activity, view.getContext());
        assertEquals(View.class, view.getClass());
    }

    @Test
    public void makesViewsOnTheReactContextWhenNoActivityIsCurrent() {
        Application app = RuntimeEnvironment.getApplication();
        ThemedReactContext themedContext = new ThemedReactContext(new ReactApplicationContext(app), app);

        View view = new DummyReactViewManager("RCTLegacyBanner").createView(themedContext);

        assertSame(themedContext, view.getContext());
    }
}
