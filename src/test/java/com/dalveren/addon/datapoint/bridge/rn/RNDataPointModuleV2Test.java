package com.dalveren.addon.datapoint.bridge.rn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.datapoint.proto.DataPointBridge;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.app.ui.datapoint.sources.ContactDataPoint;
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
public class RNDataPointModuleV2Test {

    @Test
    public void eachKnownContentTypeReportsItsDataPointAsACollectDataEvent() {
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(host);
        List<Object> events = new ArrayList<>();
        context.addJavaScriptModuleCallListener((module, method, args) -> events.add(args[0] + " " + args[1]));
        DataPointBridge contacts = new DataPointBridge() {
            @Override
            public List<Handler2> getHandlers() {
                return List.of(new Handler2() {
                    public String getContentType() { return "contact"; }
                    public void start(Listener listener) { listener.onSuccess(new ContactDataPoint(5, true)); }
                    public void onDestroy() { }
                });
            }
        };
        RNDataPointModuleV2 module = new RNDataPointModuleV2(context, contacts);

        module.startDataCollection(TestReactHostActivity.REACT_TAG, "{\"contentTypes\":[\"contact\",\"sms\"]}");
        module.startDataCollection(99, "{\"contentTypes\":[\"contact\"]}");

        assertEquals(1, events.size());
        String event = events.get(0).toString();
        assertTrue(event, event.startsWith("COLLECT_DATA_EVENT "));
        assertTrue(event, event.contains("\"contentType\":\"contact\"") && event.contains("\"error\":0") && event.contains("\"batchSize\":5"));
    }
}
