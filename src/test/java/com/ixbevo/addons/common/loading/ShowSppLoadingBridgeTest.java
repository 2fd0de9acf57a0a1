package com.ixbevo.addons.common.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalveren.addon.testing.WebBridgeProbe;
import com.ixbevo.basesdk.loading.SppDotsLoading;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowSppLoadingBridgeTest {

    @Test
    public void showSppLoadingPutsTheLoaderWithItsTextOverTheScreenInFront() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        int before = content.getChildCount();

        new WebBridgeProbe(page).callJson(new ShowSppLoadingBridge(page), "{\"text\":\"Processing payment\"}");

        assertEquals(before + 1, content.getChildCount());
        ViewGroup loader = (ViewGroup) content.getChildAt(before);
        assertTrue(loader instanceof SppDotsLoading);
        TextView label = (TextView) loader.getChildAt(loader.getChildCount() - 1);
        assertEquals("Processing payment", label.getText().toString());
    }
}
