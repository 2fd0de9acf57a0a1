package com.dalveren.addon.coinanimation.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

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
public class RNCoinAnimationModuleV2Test {

    @Test
    public void showRunsTheAnimationOnTheCurrentActivityAndResolvesWhenItEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<Long> started = new ArrayList<>();
        RNCoinAnimationModuleV2 module = new RNCoinAnimationModuleV2(context, (host, previous, added, listener) -> {
            started.add(previous);
            started.add(added);
            listener.onAnimationEnd();
        });
        List<Object> answers = new ArrayList<>();

        module.show(1, "{\"currentCoins\":40,\"coinsToAdd\":2}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.show(2, "{\"currentCoins\":40,\"coinsToAdd\":0}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of(40L, 2L), started);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString().contains("Coins to add should be more than 0"));
    }
}
