package com.dalveren.addons.esim.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.telephony.euicc.EuiccManager;

import com.dalveren.addon.testing.TestReactHostActivity;
import com.dalveren.addons.esim.impl.EsimProviderImpl;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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
public class RNEsimModuleTest {

    @Test
    public void checkESIMSupportAnswersForTheHostScreenAndRefusesAnotherTag() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(EuiccManager.class)).setIsEnabled(true);
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(host);
        RNEsimModule module = new RNEsimModule(context, new EsimProviderImpl(app));
        List<Object> answers = new ArrayList<>();

        module.checkESIMSupport(TestReactHostActivity.REACT_TAG, new PromiseImpl(args -> answers.add(args[0]), null));
        module.checkESIMSupport(99, new PromiseImpl(args -> answers.add(args[0]), null));

        JsonObject supported = JsonParser.parseString((String) answers.get(0)).getAsJsonObject();
        JsonObject refused = JsonParser.parseString((String) answers.get(1)).getAsJsonObject();
        assertTrue(supported.getAsJsonObject("data").get("eSIMSupported").getAsBoolean());
        assertEquals(-1, refused.get("error").getAsInt());
        assertEquals("No matching reactTag found.", refused.get("errorMessage").getAsString());
    }
}
