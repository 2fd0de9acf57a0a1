package com.dalveren.addon.shake.bridge.rn;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.dalveren.addon.shake.impl.ShakeDetectorImpl;
import com.dalveren.addon.testing.TestReactHostActivity;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNShakeDetectionModuleTest {

    @Test
    public void aStartedDetectionSendsAShakeEventForAStrongMoveOnly() {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        TestReactHostActivity host = Robolectric.buildActivity(TestReactHostActivity.class).setup().get();
        ReactApplicationContext context = new ReactApplicationContext(app);
        context.onHostResume(host);
        List<String> events = new ArrayList<>();
        context.addJavaScriptModuleCallListener((module, method, args) -> events.add((String) args[0]));
        Object[] answer = new Object[1];

        new RNShakeDetectionModule(context, ShakeDetectorImpl::new).startShakeDetection(TestReactHostActivity.REACT_TAG,
                "{\"sensitivity\":5}", new PromiseImpl(args -> answer[0] = args[0], null));
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{12f, 5f, 9.8f}).build());

        assertEquals("{\"error\":0,\"errorMessage\":\"\"}", answer[0]);
        assertEquals(List.of("SHAKE_EVENT"), events);
    }
}
