package com.ixbevo.addons.common.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.ViewGroup;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;
import com.ixbevo.basesdk.loading.OverlayLoading;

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
public class SppRnLoadingModule73Test {

    @Test
    public void showLoadingPutsTheStyledLoaderOverTheHostScreenAndHideLoadingTakesItAway() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        SppRnLoadingModule73 module = (SppRnLoadingModule73) new LoadingReactAddon().createReactPackage()
                .createNativeModules(context).get(0);
        ViewGroup content = host.findViewById(android.R.id.content);
        int before = content.getChildCount();
        List<Object> answers = new ArrayList<>();

        module.showLoading(99, "{\"loadingConfig\":1}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.showLoading(TestReactHostActivity.REACT_TAG, "{\"loadingConfig\":1}", new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();
        int shown = content.getChildCount();
        boolean overlay = content.getChildAt(shown - 1) instanceof OverlayLoading;
        module.hideLoading(TestReactHostActivity.REACT_TAG, null, new PromiseImpl(args -> answers.add(args[0]), null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("SPPRNLoading", module.getName());
        assertEquals(before + 1, shown);
        assertTrue(overlay);
        assertEquals(before, content.getChildCount());
        assertEquals(List.of("{\"error\":1,\"errorMessage\":\"ReactTag not matched\"}", "{\"error\":0,\"errorMessage\":\"\"}",
                "{\"error\":0,\"errorMessage\":\"\"}"), answers);
    }
}
