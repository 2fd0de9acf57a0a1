/*
 * Base for background units of work: a subclass supplies a name and doWork, and executeAndTrace
 * (or execute) hands this Runnable, with that name and the trace category, to the background
 * executor, which later calls run. run brackets doWork with the strict-mode helper's prepare,
 * start and finish calls. It catches any Exception, logs it and passes it to
 * StrictModeConfig.handleError, so finish is skipped when doWork throws.
 */
package com.dalveren.app.domain.interactor;

import android.os.Looper;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.util.EventBusHelper;
import com.dalveren.app.util.strictmode.StrictModeConfig;
import com.dalveren.monitor.trace.Tracer;

import java.io.IOException;

public abstract class AbstractInteractor implements Runnable {

    public EventBusHelper dataManager;
    public StrictModeConfig strictModeHelper;

    public AbstractInteractor(EventBusHelper dataManager) {
        this.dataManager = dataManager;
        // getInteractorName is called here, before subclass fields are assigned, so
        // implementations must not depend on instance state; the shown ones return constants.
        strictModeHelper = new StrictModeConfig(getInteractorName());
    }

    public final void executeAndTrace() {
        org.androidannotations.api.BackgroundExecutor.execute(this, getInteractorName(), getTraceCategory());
    }

    /** Runs the interactor, traced: the name its callers use for {@link #executeAndTrace}. */
    public void execute() {
        executeAndTrace();
    }

    public String getTraceCategory() {
        return "use_case";
    }

    @Override
    public final void run() {
        // Tracing is only done when running on the main thread
        boolean trace = Looper.getMainLooper() == Looper.myLooper();
        if (trace) {
            Tracer.begin("run", "com/dalveren/app/domain/interactor/AbstractInteractor", "runnable");
        }
        strictModeHelper.prepare();
        try {
            strictModeHelper.start();
            doWork();
            strictModeHelper.finish();
        } catch (Exception e) {
            AppLogger.d(e);
            StrictModeConfig.handleError(e);
        }
        // Uses the same name strings as Tracer.begin so the two calls pair up.
        if (trace) {
            Tracer.end("run", "com/dalveren/app/domain/interactor/AbstractInteractor", "runnable");
        }
    }

    public abstract String getInteractorName();

    public abstract void doWork() throws IOException;

}
