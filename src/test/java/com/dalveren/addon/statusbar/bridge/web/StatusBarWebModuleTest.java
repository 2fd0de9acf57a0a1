package com.dalveren.addon.statusbar.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.statusbar.StatusBarProvider;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatusBarWebModuleTest {

    @Test
    public void configureStatusBarStyleSetsThePagesStyleOnItsActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> styled = new ArrayList<>();
        StatusBarProvider provider = Fakes.of(StatusBarProvider.class, (method, args) -> {
            styled.add(args[0]);
            styled.add(args[1]);
            return null;
        });

        new WebBridgeProbe(activity).callJson(new StatusBarWebModule(activity, provider), "{\"style\":2}");

        assertEquals(List.of(2, activity), styled);
    }
}
