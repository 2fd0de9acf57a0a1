package com.dalveren.addon.share.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.share.ShareService;
import com.dalveren.addon.share.proto.ShowSharingPanelMessage;
import com.dalveren.addon.share.proto.ShowSharingPanelResult;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowSharingPanelWebModuleTest {

    @Test
    public void showSharingPanelOpensThePanelAndAnswersTheChosenApp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> asked = new ArrayList<>();
        ShareService service = Fakes.of(ShareService.class, (method, args) -> {
            asked.add(method);
            asked.add(((ShowSharingPanelMessage) args[1]).getTitle());
            ((ShareService.ShareStatusCallback) args[2]).onStatus(new ShowSharingPanelResult(1, "line", true));
            return null;
        });

        JsonObject answer = new WebBridgeProbe(activity).callJson(new ShowSharingPanelWebModule(activity, service),
                "{\"title\":\"Share voucher\"}");

        assertEquals(List.of("shareMedia", "Share voucher"), asked);
        assertEquals(1, answer.get("status").getAsInt());
        assertEquals("line", answer.get("sharingAppID").getAsString());
    }
}
