package com.dalveren.addon.share.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.share.ShareService;
import com.dalveren.addon.share.proto.ShareResult2;
import com.dalveren.addon.share.proto.SharingDataMessage;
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
public class ShareDataWebModuleTest {

    @Test
    public void shareDataSharesThroughTheChosenAppAndAnswersItsResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> asked = new ArrayList<>();
        ShareService service = Fakes.of(ShareService.class, (method, args) -> {
            asked.add(method);
            asked.add(args[0]);
            asked.add(((SharingDataMessage) args[1]).getSharingAppID());
            ((ShareService.ShareResultCallback) args[2]).onResult(new ShareResult2(0, "", "whatsapp"));
            return null;
        });

        JsonObject answer = new WebBridgeProbe(activity).callJson(new ShareDataWebModule(activity, service),
                "{\"sharingAppID\":\"whatsapp\",\"sharingData\":{\"text\":\"hi\"}}");

        assertEquals(List.of("shareContent", activity, "whatsapp"), asked);
        assertEquals(0, answer.get("errorCode").getAsInt());
        assertEquals("whatsapp", answer.get("sharingAppID").getAsString());
    }
}
