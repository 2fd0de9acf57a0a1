package com.dalveren.app.ui.auth2.biometric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dalveren.addon.biometricauth2.proto.BiometricSetResult;
import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class BiometricPromptActivityTest {

    @After
    public void tearDown() {
        BiometricAuthImpl.requestId = null;
        BiometricAuthImpl.resultCallback = null;
    }

    /** A read request (prompt type 2) for a user with no stored key ends at once with a failed result. */
    @Test
    public void aReadWithNoStoredKeyAnswersTheRequestWithFailure() {
        List<ApiResult<BiometricSetResult>> results = new ArrayList<>();
        BiometricAuthImpl.requestId = "request-1";
        BiometricAuthImpl.resultCallback = result -> {
            results.add(result);
            return kotlin.Unit.INSTANCE;
        };
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BiometricPromptActivity.class)
                .putExtra("KEY_INPUT_PROMPT_TYPE", 2)
                .putExtra("KEY_INPUT_REQUEST_ID", "request-1");

        BiometricPromptActivity activity = Robolectric.buildActivity(BiometricPromptActivity.class, intent).setup().get();

        assertTrue(activity.isFinishing());
        assertEquals(1, results.size());
        assertEquals("{\"result\":false}", results.get(0).getData().toJson());
    }
}
