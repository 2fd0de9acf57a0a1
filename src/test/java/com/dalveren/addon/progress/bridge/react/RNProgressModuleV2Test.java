package com.dalveren.addon.progress.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.progress.ProgressController;
import com.dalveren.addon.progress.proto.LoadingRequest;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNProgressModuleV2Test {

    @Test
    public void showAndHideLoadingDriveTheHostScreensProgress() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> seen = new ArrayList<>();
        ProgressController.ProgressControllerFactory factory = screen -> {
            seen.add(screen);
            return Fakes.of(ProgressController.class, (method, args) -> {
                seen.add(method.equals("show") ? "show " + ((LoadingRequest) args[0]).getTitle() : method);
                return null;
            });
        };
        RNProgressModuleV2 module = new RNProgressModuleV2(context, factory);
        List<Object> answers = new ArrayList<>();

        module.showLoading(TestReactHostActivity.REACT_TAG, "{\"title\":\"Loading\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.hideLoading(TestReactHostActivity.REACT_TAG, new PromiseImpl(args -> answers.add(args[0]), null));
        module.hideLoading(99, new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of(host, "show Loading", "hide"), seen);
        assertEquals(List.of("{\"error\":0,\"status\":1}", "{\"error\":0,\"status\":1}"), answers);
    }
}
