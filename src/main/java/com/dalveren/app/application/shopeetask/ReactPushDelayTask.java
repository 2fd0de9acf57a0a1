package com.dalveren.app.application.shopeetask;

import com.renreren.login.ui.activity.ObjectSwitchRunnable;
import com.ixtefen.reactpush.util.BackgroundExecutor;
import com.ixtefen.reactpush.util.SafeRunnable2;
import com.dalveren.app.application.NoOpReactPushListener;
import com.dalveren.app.react.config.ReactConfigManager;
import com.dalveren.app.react.dagger2.ReactAppComponent;
import com.dalveren.app.react.dagger2.ReactDaggerComponent;

import java.util.concurrent.TimeUnit;

public final class ReactPushDelayTask extends NoOpReactPushListener {
    public final ReactAppComponent reactAppComponent;

    public ReactPushDelayTask(ReactDaggerComponent reactAppComponent) {
        this.reactAppComponent = reactAppComponent;
    }


    @Override
    public final void onEndLoading() {
        // With a separate executor configured, nothing is scheduled here. Otherwise the runnable
        // runs once, 5000 ms after onEndLoading, on the shared background scheduler, wrapped in
        // SafeRunnable2.
        if (!ReactConfigManager.getInstance().separateExecutor) {
            ReactAppComponent component = this.reactAppComponent;
            ObjectSwitchRunnable runnable = new ObjectSwitchRunnable(component, 4);
            BackgroundExecutor.executor.schedule(new SafeRunnable2(runnable), 5000L, TimeUnit.MILLISECONDS);
        }
    }
}
