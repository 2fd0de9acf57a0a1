package com.dalveren.react.sdkv2.bridge.modules.app.event;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.shopee.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventSubscriberModuleTest {

    @Test
    public void wellFormedRequestsReachTheImplementationAndMalformedOnesDoNot() {
        int[] calls = new int[2];
        EventSubscriberModule module = new EventSubscriberModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()),
                new EventSubscriptionImplementation() {
                    @Override public void subscribe() { calls[0]++; }
                    @Override public void unsubscribe() { calls[1]++; }
                });
        PromiseImpl promise = new PromiseImpl(null, null);

        module.subscribe("{\"events\":[]}", promise);
        module.subscribe("[not an object", promise);
        module.unsubscribe("{\"events\":[]}", promise);

        assertEquals(1, calls[0]);
        assertEquals(1, calls[1]);
    }
}
