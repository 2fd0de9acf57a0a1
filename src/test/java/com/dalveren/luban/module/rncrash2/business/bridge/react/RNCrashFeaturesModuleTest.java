package com.dalveren.luban.module.rncrash2.business.bridge.react;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dalveren.addon.testing.Fakes;
import com.dalveren.luban.api.rncrash2.RnCrash2ModuleApi;
import com.dalveren.luban.common.spear.SpearRegistry;
import com.dalveren.luban.common.spear.SpearStore;
import com.dalveren.luban.module.rncrash2.business.bridge.impl.RNCrashFeaturesPackage;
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
public class RNCrashFeaturesModuleTest {

    @Test
    public void postRnCrashEventHandsTheCrashTextToTheRnCrashModuleAndAnEventWithoutDataFails() {
        List<Object> reported = new ArrayList<>();
        RnCrash2ModuleApi api = Fakes.of(RnCrash2ModuleApi.class, (method, args) -> {
            if (method.equals("collectAndReport")) {
                reported.add(args[0]);
            }
            return null;
        });
        SpearStore.factories.remove(RnCrash2ModuleApi.class.getName());
        SpearStore.instances.remove(RnCrash2ModuleApi.class.getName());
        SpearRegistry.INSTANCE.register(RnCrash2ModuleApi.class, () -> api);
        RNCrashFeaturesModule module = (RNCrashFeaturesModule) new RNCrashFeaturesPackage()
                .createNativeModules(new ReactApplicationContext(RuntimeEnvironment.getApplication())).get(0);
        List<Object> answers = new ArrayList<>();

        module.postRNCrashEvent("{\"data\":\"TypeError: undefined is not a function\"}",
                new PromiseImpl(args -> answers.add(args[0]), null));
        module.postRNCrashEvent("{}", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals("RNCrashFeatures", module.getName());
        assertEquals(List.of("TypeError: undefined is not a function"), reported);
        assertTrue(answers.get(0).toString(), answers.get(0).toString().contains("\"error\":0"));
        assertTrue(answers.get(1).toString(), answers.get(1).toString().contains("data is null"));
    }
}
