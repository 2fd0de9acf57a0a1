package com.dalveren.addon.location.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.location.LocationRequester;
import com.dalveren.addon.location.proto.LocationCallback2;
import com.dalveren.addon.permissions.PermissionHandler;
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
public class LocationBridgeTest {

    @Test
    public void getLocationAsksForAnUpdateWhenTheHintIsSetAndAnswersThePosition() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> asked = new ArrayList<>();
        LocationRequester requester = Fakes.of(LocationRequester.class, (method, args) -> {
            asked.add(args[0]);
            asked.add(args[2]);
            ((LocationCallback2) args[4]).onLocation(-6.2, 106.8);
            return null;
        });
        PermissionHandler permissions = Fakes.of(PermissionHandler.class, (method, args) -> null);

        JsonObject answer = new WebBridgeProbe(activity).callJson(
                new LocationBridge(activity, requester, permissions), "{\"noLocationServiceHint\":true}");

        assertEquals(List.of(activity, true), asked);
        assertEquals(1, answer.get("status").getAsInt());
        assertEquals(-6.2, answer.get("latitude").getAsDouble(), 1e-9);
        assertEquals(106.8, answer.get("longitude").getAsDouble(), 1e-9);
    }
}
