package com.dalveren.addon.actionsheet.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.actionsheet.impl.ActionSheetDialogProvider;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowActionSheetBridgeTest {

    @Test
    public void cancellingTheSheetAnswersMinusOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebBridgeProbe page = new WebBridgeProbe(activity);

        JsonObject none = page.callJson(new ShowActionSheetBridge(activity, new ActionSheetDialogProvider()),
                "{\"sheetTitle\":\"Share\",\"items\":[{\"title\":\"Copy link\"}]}");
        ShadowDialog.getLatestDialog().cancel();
        page.lastScript();

        assertEquals(null, none);
        assertEquals(-1, page.lastAnswer().get("btnIndexTapped").getAsInt());
    }
}
