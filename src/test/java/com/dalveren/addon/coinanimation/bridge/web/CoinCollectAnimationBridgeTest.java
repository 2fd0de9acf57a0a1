package com.dalveren.addon.coinanimation.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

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
public class CoinCollectAnimationBridgeTest {

    @Test
    public void theAnimationRunsOnThePageActivityAndItsEndAnswersThePage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Long> started = new ArrayList<>();
        CoinCollectAnimationBridge bridge = new CoinCollectAnimationBridge(activity, (host, previous, added, listener) -> {
            started.add(previous);
            started.add(added);
            listener.onAnimationEnd();
        });
        WebBridgeProbe page = new WebBridgeProbe(activity);

        JsonObject refused = page.callJson(bridge, "{\"currentCoins\":40,\"coinsToAdd\":0}");
        JsonObject done = page.callJson(bridge, "{\"currentCoins\":40,\"coinsToAdd\":3}");

        assertEquals("Coins to add should be more than 0", refused.get("errorMessage").getAsString());
        assertEquals(List.of(40L, 3L), started);
        assertEquals(0, done.get("error").getAsInt());
    }
}
