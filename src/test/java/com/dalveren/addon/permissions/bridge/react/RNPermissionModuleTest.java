package com.dalveren.addon.permissions.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.permissions.PermissionChecker;
import com.dalveren.addon.permissions.PermissionHandler;
import com.dalveren.addon.permissions.proto.PermissionResultMapper;
import com.dalveren.addon.permissions.proto.PermissionResultMapper.AuthStatus;
import com.dalveren.addon.permissions.proto.PermissionResultMapper.AuthorizationEntry;
import com.dalveren.addon.permissions.proto.PermissionResultMapper.GalleryAccess;
import com.dalveren.addon.permissions.proto.PopupTapAction;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNPermissionModuleTest {

    @Test
    public void checkAppPermissionResolvesEachPermissionsStateWithItsGalleryAccess() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        PermissionHandler handler = Fakes.of(PermissionHandler.class, (method, args) -> {
            if (method.equals("getChecker")) {
                return Fakes.of(PermissionChecker.class, (m, a) -> true);
            }
            if (method.equals("requestPermissions")) {
                ArrayList<AuthorizationEntry> entries = new ArrayList<>();
                entries.add(new AuthorizationEntry(AuthStatus.GRANTED, GalleryAccess.GALLERY_PARTIAL_ACCESS));
                ((PermissionHandler.PermissionCallback) args[2]).onError(new PermissionResultMapper(entries, PopupTapAction.NONE));
            }
            return null;
        });
        Object[] answer = new Object[1];

        new RNPermissionModule(context, c -> handler).checkAppPermission(TestReactHostActivity.REACT_TAG,
                "{\"permissionList\":[\"gallery\"]}", new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("{\"data\":{\"resultList\":[true],\"authorizationStatuses\":[1],\"popupTapAction\":0,"
                + "\"additionalInfo\":[4]},\"error\":0,\"errorMessage\":\"\"}", answer[0]);
    }
}
