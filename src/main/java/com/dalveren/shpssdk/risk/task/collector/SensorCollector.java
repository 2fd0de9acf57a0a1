/*
 * Captures short bursts of accelerometer, magnetic-field and gyroscope readings and reports them
 * as one batch per sensor. execute posts pollTask on the handler, which clears each window and
 * registers this listener for every subscribed sensor; readings then fill the windows in
 * onSensorChanged. The round ends in start(), either when every window is full or when stopTask
 * fires five seconds after registration. start() unregisters, reports the windows and clears the
 * started flag. If no sensor registers, pollTask calls start() at once, so the round still
 * reports, possibly with empty batches.
 */
package com.dalveren.shpssdk.risk.task.collector;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shpssdk.model.ParamSpec;
import com.dalveren.shpssdk.model.Sample;
import com.dalveren.shpssdk.model.SlidingWindow;
import com.dalveren.shpssdk.strings.StringDecoder;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.risk.RiskTokenManager;
import com.dalveren.shpssdk.risk.task.SdkModule;
import com.dalveren.shpssdk.risk.task.ReportManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SensorCollector implements SensorEventListener, SdkModule {
    private SensorManager sensorManager = null;
    /**
     * Windows keyed by sensor type, filled in the constructor only for types whose default sensor
     * exists, so events from any other type are ignored.
     */
    private final Map<Integer, SlidingWindow> subscriptions = new ConcurrentHashMap<>();
    /**
     * Set by execute and cleared at the end of start(), so a second execute while a round is
     * running posts nothing.
     */
    private final AtomicBoolean started = new AtomicBoolean(false);
    /**
     * Timeout for a round: posted five seconds after registration and removed by start(), it ends
     * the round with whatever samples have arrived.
     */
    private final Runnable stopTask = new Runnable() {
        @Override
        public void run() {
            // Tracing is only recorded when running on the main thread
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/shpssdk/vwuuwuwuu/vuuuuuwvw/uvvuwwvwv/wwwvvwvvv$2", "runnable");
            }
            start();
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/shpssdk/vwuuwuwuu/vuuuuuwvw/uvvuwwvwv/wwwvvwvvv$2", "runnable");
            }
        }
    };
    private Handler handler;
    private final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Tracing is only recorded when running on the main thread
            boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
            if (onMainThread) {
                Tracer.begin("run", "com/dalveren/shpssdk/vwuuwuwuu/vuuuuuwvw/uvvuwwvwv/wwwvvwvvv$1", "runnable");
            }
            // Becomes true once at least one registerListener call succeeds.
            boolean n = false;
            for (SlidingWindow subscription : subscriptions.values()) {
                try {
                    // Clearing the window first keeps samples from the previous round out of this
                    // report.
                    subscription.reset();
                    // windowMillis is passed as the sampling period, which the API reads in
                    // microseconds, so the constructor's value of 1 asks for a 1 microsecond
                    // period.
                    n |= sensorManager.registerListener(SensorCollector.this, sensorManager.getDefaultSensor(subscription.type), (int) subscription.windowMillis, handler);
                } catch (Throwable th) {
                    LogUtils2.logErrorThrowable(th);
                }
            }
            // With no listener registered, no event can end the round, so it is closed and
            // reported right away instead of waiting for the timeout.
            if (!n) {
                start();
            } else {
                handler.postDelayed(stopTask, 5000L);
            }
            if (onMainThread) {
                Tracer.end("run", "com/dalveren/shpssdk/vwuuwuwuu/vuuuuuwvw/uvvuwwvwv/wwwvvwvvv$1", "runnable");
            }
        }
    };

    public SensorCollector(Context context) {
        if (context != null) {
            // A null context leaves sensorManager null, so every addSubscription below fails and
            // each round reports an empty list.
            sensorManager = (SensorManager) context.getSystemService(StringDecoder.decode("06131B061805", "uvuuwwuwu"));
        }
        for (int type : new int[] { Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE }) {
            // Each sensor gets a window value of 1, a sample interval of 0 and room for 5 samples;
            // a sensor the device lacks is left out.
            addSubscription(type, 1, 0, 5);
        }
        // Registration, sensor callbacks and the timeout all run on this handler; the main looper
        // is used when RiskTokenManager supplies none.
        if ((handler = RiskTokenManager.getInstance().getHandler()) == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public void configure(HashMap params) {

    }

    @Override
    public Object execute() {
        if (!started.getAndSet(true)) {
            handler.post(pollTask);
        }
        return null;
    }

    private boolean addSubscription(int type, long windowMillis, int sampleIntervalMillis, int capacity) {
        // A non-positive capacity or a missing SensorManager adds nothing and returns false.
        if (capacity <= 0 || sensorManager == null) {
            return false;
        }
        try {
            Sensor sensor = sensorManager.getDefaultSensor(type);
            if (sensor == null) {
                return false;
            }
            SlidingWindow subscription = new SlidingWindow(type, sensor.getName(), windowMillis, sampleIntervalMillis, capacity);
            // put replaces any earlier window for the same type.
            subscriptions.put(type, subscription);
            return true;
        } catch (Throwable th) {
            LogUtils2.logErrorThrowable(th);
        }
        return false;
    }

    private void unregisterSensors() {
        try {
            if (sensorManager != null) {
                sensorManager.unregisterListener(this);
            }
        } catch (Throwable ignored) {
            // NO OP
        }
    }

    /**
     * Builds one ParamSpec per window and turns each sample's values into a comma-joined string,
     * e.g. values {0.1, 9.8, 0.2} become "0.1,9.8,0.2"; a sample with null or empty values becomes
     * an empty string.
     */
    private List<ParamSpec> collectBatches() {
        ArrayList<ParamSpec> list = new ArrayList<>();
        for (SlidingWindow sample : subscriptions.values()) {
            ParamSpec batch = new ParamSpec();
            batch.name = sample.label;
            batch.capacity = sample.capacity;
            for (Sample snapshot : sample.snapshot()) {
                if (snapshot.matrix == null || snapshot.matrix.length == 0) {
                    batch.values.add("");
                } else {
                    StringBuilder fields = new StringBuilder();
                    for (int i = 0; i < snapshot.matrix.length; i++) {
                        if (i != 0) {
                            fields.append(',');
                        }
                        fields.append(snapshot.matrix[i]);
                    }
                    batch.values.add(fields.toString());
                }
            }
            list.add(batch);
        }
        return list;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.sensor != null) {
            int type = event.sensor.getType();
            SlidingWindow subscription = subscriptions.get(type);
            if (subscription == null) {
                return;
            }
            try {
                // A full window takes no more samples; its events only check whether every window
                // is full, which ends the round before the timeout.
                if (!subscription.isFull()) {
                    // tick decides whether this event is stored, so not every event becomes a
                    // sample.
                    if (subscription.tick()) {
                        Sample entity = new Sample();
                        // Event time is in nanoseconds; dividing by 1,000,000 gives milliseconds,
                        // e.g. 2,500,000,000 becomes 2500.
                        entity.timestamp = event.timestamp / 1000000L;
                        // The values are copied because the framework may reuse the event object
                        // after this callback returns.
                        entity.matrix = event.values != null ? Arrays.copyOf(event.values, event.values.length) : null;
                        subscription.add(entity);
                    }
                } else if (allDone()) {
                    start();
                }
            } catch (Throwable th) {
                LogUtils2.logErrorThrowable(th);
            }
        }
    }

    /**
     * With no subscriptions this returns true, since the loop finds no unfilled window.
     */
    private boolean allDone() {
        for (SlidingWindow subscription : subscriptions.values()) {
            if (!subscription.isFull()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void start() {
        // The order matters. Cancelling the timeout avoids a second report. Unregistering before
        // the snapshot stops samples arriving mid-report. Clearing the flag last lets execute start a
        // new round only after teardown.
        handler.removeCallbacks(stopTask);
        unregisterSensors();
        reportSnapshots();
        started.set(false);
    }

    public void reportSnapshots() {
        // Hands the batch list to ReportManager together with the constant 4341.
        ReportManager.getInstance().reportValue(4341, collectBatches());
    }
}
