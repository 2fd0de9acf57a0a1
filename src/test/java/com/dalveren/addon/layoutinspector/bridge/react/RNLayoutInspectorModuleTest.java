package com.dalveren.addon.layoutinspector.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.layoutinspector.impl.LayoutInspectorAddonImpl;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNLayoutInspectorModuleTest {

    @Test
    public void inspectLayoutAnswersThatTheInspectorIsNotOperational() {
        ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication());
        RNLayoutInspectorModule module = (RNLayoutInspectorModule) new LayoutInspectorAddonImpl("/tmp/layouts")
                .createReactPackage().createNativeModules(context).get(0);
        List<Object> answers = new ArrayList<>();

        module.inspectLayout("{\"fileName\":\"home.json\"}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of("{\"error\":1,\"errorMessage\":\"Layout Inspector addon is not operational\"}"), answers);
    }
}
