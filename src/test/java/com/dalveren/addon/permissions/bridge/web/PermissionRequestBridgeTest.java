package com.dalveren.addon.permissions.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.permissions.PermissionChecker;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.proto.PermissionResultMapper;
import com.dalveren.addon.permissions.proto.PermissionResultMapper.AuthStatus;
import com.dalveren.addon.permissions.proto.PermissionResultMapper.AuthorizationEntry;
import com.dalveren.addon.permissions.proto.PermissionResultMapper.GalleryAccess;
import com.dalveren.addon.permissions.proto.PopupTapAction;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionRequestBridgeTest {

    @Test
    public void thePopupsOutcomeIsAnsweredWithTheTappedAction() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionHandler handler = Fakes.of(PermissionHandler.class, (method, args) -> {
            if (method.equals("getChecker")) {
                return Fakes.of(PermissionChecker.class, (m, a) -> true);
            }
            if (method.equals("showPermissionPopup")) {
                ArrayList<AuthorizationEntry> entries = new ArrayList<>();
                entries.add(new AuthorizationEntry(AuthStatus.NOT_GRANTED, GalleryAccess.NO_INFO));
                ((PermissionHandler.PermissionCallback) args[2]).onError(new PermissionResultMapper(entries, PopupTapAction.SETTINGS));
            }
            return null;
        });

        JsonObject answer = new WebBridgeProbe(RuntimeEnvironment.getApplication()).callJson(
                new PermissionRequestBridge(activity, context -> handler), "{\"permissionList\":[\"camera\"],\"popupText\":\"Allow?\"}");

        assertEquals(PopupTapAction.SETTINGS.ordinal(), answer.get("popupTapAction").getAsInt());
        assertEquals("[false]", answer.get("resultList").toString());
        assertEquals("[0]", answer.get("authorizationStatuses").toString());
    }
}
