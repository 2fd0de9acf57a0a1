package com.dalveren.addons.call.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addons.call.CallModule;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.plugins.callinterface.sdk.data.InAppCallData;
import com.dalveren.plugins.callinterface.sdk.data.InAppCallStatusData;
import com.dalveren.plugins.callinterface.sdk.data.StartOrShowOngoingCallRequest;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.Gson;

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
public class RNCallModuleTest {

    @Test
    public void theCallStatusIsAnsweredAndACallStartsWithTheReceiverFromTheRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        context.onHostResume(activity);
        List<StartOrShowOngoingCallRequest> started = new ArrayList<>();
        CallModule calls = Fakes.of(CallModule.class, (method, args) -> {
            if (method.equals("startCall")) {
                started.add((StartOrShowOngoingCallRequest) args[1]);
                return null;
            }
            return new InAppCallStatusData(2, new Gson().fromJson("{\"callType\":3}", InAppCallData.class));
        });
        RNCallModule module = new RNCallModule(context, calls);
        List<Object> answers = new ArrayList<>();

        module.getInAppCallStatus(null, new PromiseImpl(args -> answers.add(args[0]), null));
        module.startOrShowOngoingCall("{\"callBizID\":4,\"callerUserID\":10,\"receiverUserData\":{\"userID\":77,\"username\":\"ann\"},"
                + "\"bizData\":\"{}\"}", new PromiseImpl(args -> answers.add(args[0]), null));

        String status = answers.get(0).toString();
        assertTrue(status, status.contains("\"callStatus\":2") && status.contains("\"callType\":3"));
        assertEquals(77L, started.get(0).getReceiverUserData().getUserID());
        assertEquals("ann", started.get(0).getReceiverUserData().getUsername());
        assertEquals(4, started.get(0).getCallBizID());
    }
}
