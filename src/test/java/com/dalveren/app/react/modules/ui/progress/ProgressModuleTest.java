package com.dalveren.app.react.modules.ui.progress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.react.ReactPageHost;
import com.dalveren.app.react.modules.base.BaseModule;
import com.dalveren.app.react.modules.base.ModulePromise;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.ixbevo.basesdk.loading.LoadingHelper;
import com.ixbevo.merge_common.ui.loading.LoadingController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProgressModuleTest {

    /** A React page whose component hands the progress helper a loading controller over this screen. */
    public static class PageHost extends TestReactHostActivity implements ReactPageHost {
        @Override public BaseModule getBaseModule() {
            return Fakes.of(BaseModule.class, (method, args) -> {
                if (method.equals("injectProgressHelper")) {
                    ((ProgressHelper) args[0]).loadingHelper = new LoadingController(this);
                }
                return null;
            });
        }
        @Override public void requestModule(boolean isH5, String token, ModulePromise promise) {
        }
        @Override public ModulePromise findModule(String token, boolean isH5) {
            return null;
        }
        @Override public void invokeDefaultOnBackPressed() {
        }
    }

    @Test
    public void showLoadingPutsTheLoadingViewOverThePageAndHideLoadingTakesItOff() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
        context.onHostResume(host);
        ProgressModule module = new ProgressModule(context);
        ViewGroup content = host.findViewById(android.R.id.content);
        Object[] result = new Object[1];

        module.showLoading(TestReactHostActivity.REACT_TAG, "{\"text\":\"Loading\"}",
                new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(1, content.getChildCount());
        assertNotNull(LoadingHelper.loadingViews.get(LoadingHelper.getKey(host)).get());
        assertEquals("{\"error\":0}", String.valueOf(result[0]).replaceAll(",\"data\":null", ""));

        module.hideLoading(TestReactHostActivity.REACT_TAG, new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void hideLoadingBeforeTheDelayKeepsTheLoadingViewOff() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
        context.onHostResume(host);
        ProgressModule module = new ProgressModule(context);
        ViewGroup content = host.findViewById(android.R.id.content);
        Object[] result = new Object[1];

        module.showLoading(TestReactHostActivity.REACT_TAG, "{\"text\":\"Loading\"}",
                new PromiseImpl(args -> result[0] = args[0], null));
        module.hideLoading(TestReactHostActivity.REACT_TAG, new PromiseImpl(args -> result[0] = args[0], null));
        ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(0, content.getChildCount());
    }
}
