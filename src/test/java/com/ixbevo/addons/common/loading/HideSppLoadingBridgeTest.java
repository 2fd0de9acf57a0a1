package com.ixbevo.addons.common.loading;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;

import com.dalveren.addon.testing.WebBridgeProbe;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HideSppLoadingBridgeTest {

    @Test
    public void hideSppLoadingTakesTheShownLoaderOffTheScreen() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        int before = content.getChildCount();
        WebBridgeProbe probe = new WebBridgeProbe(page);
        probe.callJson(new ShowSppLoadingBridge(page), "{}");
        assertEquals(before + 1, content.getChildCount());

        probe.call(new HideSppLoadingBridge(page), null);

        assertEquals(before, content.getChildCount());
    }
}
