package com.dalveren.addon.inappreview.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalveren.addon.inappreview.InAppReviewProvider;
import com.dalveren.addon.inappreview.proto.InAppReviewResult;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.rncompat.compat.ReactApplicationCompatContext;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function1;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNInAppReviewModuleTest {

    @Test
    @SuppressWarnings("unchecked")
    public void canShowInAppReviewAsksForTheRequestedTypeAndResolvesTheProvidersRefusal() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext bridge = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        bridge.onHostResume(host);
        List<Object> asked = new ArrayList<>();
        InAppReviewProvider provider = Fakes.of(InAppReviewProvider.class, (method, args) -> {
            asked.add(method);
            asked.add(args[0]);
            asked.add(args[2]);
            ((Function1<InAppReviewResult, Object>) args[3]).invoke(InAppReviewResult.RATING_DISPLAY_INTERVAL);
            return null;
        });
        RNInAppReviewModule module = new RNInAppReviewModule(new ReactApplicationCompatContext(bridge), provider);
        Object[] answer = new Object[1];

        module.canShowInAppReview("{\"entranceType\":2,\"bypassFrequencyControl\":true}", new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[canShowInAppReview, INSERTED_COMPONENT, true]", asked.toString());
        assertEquals("{\"error\":1002,\"errorMessage\":\"Within rating display interval\"}", answer[0]);
    }
}
