package com.dalveren.library.ivcommon;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IVSDKCommonTest {

    @Test
    public void theIcacSdkIsAvailableOnlyOnceEveryModelOfAFeatureIsOnDisk() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        IVSDKCommon module = (IVSDKCommon) new IVCommonProvider().provideReactModules(new ReactApplicationContext(app)).get(0);
        File ivDir = new File(app.getFilesDir(), "iv_sdk_files");
        new File(ivDir, "config").mkdirs();
        Files.write(new File(ivDir, "config/icac_config_9_1_0.json").toPath(),
                "{\"response\":{\"featureAndModel\":[{\"name\":\"icac\",\"model\":[{\"name\":\"card.tflite\"}]}]}}".getBytes(StandardCharsets.UTF_8));
        Object[] result = new Object[1];

        module.checkICACSDKAvailable(new PromiseImpl(args -> result[0] = args[0], null));
        assertEquals(false, result[0]);

        new File(ivDir, "model").mkdirs();
        Files.write(new File(ivDir, "model/card.tflite").toPath(), new byte[]{1});
        module.checkICACSDKAvailable(new PromiseImpl(args -> result[0] = args[0], null));
        assertEquals(true, result[0]);
    }
}
