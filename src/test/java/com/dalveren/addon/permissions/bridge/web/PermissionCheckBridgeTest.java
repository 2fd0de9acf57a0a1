package com.dalveren.addon.permissions.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.permissions.PermissionChecker;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.proto.PermissionList;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckBridgeTest {

    @Test
    public void eachPermissionsStateIsAnsweredAndAnEmptyListFails() {
        Application app = RuntimeEnvironment.getApplication();
        List<Object> asked = new ArrayList<>();
        PermissionHandler handler = Fakes.of(PermissionHandler.class, (method, args) -> {
            if (method.equals("getChecker")) {
                return Fakes.of(PermissionChecker.class, (m, a) -> true);
            }
            asked.add(((PermissionList) args[1]).getPermissionList());
            ArrayList<AuthorizationEntry> entries = new ArrayList<>();
            entries.add(new AuthorizationEntry(AuthStatus.GRANTED, GalleryAccess.NO_INFO));
            entries.add(new AuthorizationEntry(AuthStatus.PERMANENTLY_DENIED, GalleryAccess.NO_INFO));
            ((PermissionHandler.PermissionCallback) args[2]).onError(new PermissionResultMapper(entries, PopupTapAction.NONE));
            return null;
        });
        WebBridgeProbe page = new WebBridgeProbe(app);

        JsonObject answer = page.callJson(new PermissionCheckBridge(app, context -> handler), "{\"permissionList\":[\"camera\",\"contacts\"]}");
        JsonObject empty = page.callJson(new PermissionCheckBridge(app, context -> handler), "{\"permissionList\":[]}");

        assertEquals(List.of(List.of("camera", "contacts")), asked);
        assertEquals("[true,false]", answer.get("resultList").toString());
        assertEquals("[1,2]", answer.get("authorizationStatuses").toString());
        assertEquals(1, empty.get("error").getAsInt());
    }
}
