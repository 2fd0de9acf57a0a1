/*
 * Adapts the app's logging and log-upload helpers to luban's AptLogProvider interface. aptLog
 * writes a message to AppLogger and the SP logger and may queue an upload. logNonFatal hands a
 * throwable to the current user component's logger, and uploadLog queues a LogTask that the caller
 * built. The only state is the application reference taken in the constructor, which logNonFatal
 * reads to reach the user component.
 */
package com.dalveren.app.apm.api;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.application.ApplicationComponent;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.tracking.splogger.helper.LogUploadHelper;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.addon.logger.Logger2;
import com.dalveren.addon.logger.LoggerPackage;
import com.dalveren.luban.api.aptlog.AptLogFailureListener;
import com.dalveren.luban.api.aptlog.LogTask;
import com.dalveren.luban.provider.AptLogProvider;

import org.jetbrains.annotations.NotNull;

public final class AptLogProviderImpl implements AptLogProvider {

    @NotNull
    public final ShopeeApplication application;

    @Override
    public final void aptLog(boolean upload, @NotNull String message, @NotNull Object... objects) {
        // The varargs array is passed through, so AppLogger.h receives each argument separately.
        AppLogger.h(message, objects);
        // The message also goes to the SP logger, whatever the upload flag says.
        SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, message, null, 4);
        if (upload) {
            // The queued task comes fresh from the factory, and the message itself is not passed
            // to it.
            LogUploadHelper.enqueue(LogTask.LogTaskFactory.create());
        }
    }

    @Override
    public final void logNonFatal(@NotNull Throwable t) {
        // Each link in the chain (user component, logger package, provider) may be null, for
        // example before a user is set up. Any null means the throwable is dropped without being
        // logged.
        ApplicationComponent component = this.application.userComponent;
        if (component != null) {
            LoggerPackage loggerPackage = component.getLogger();
            if (loggerPackage != null) {
                Logger2 logger = loggerPackage.getProvider();
                if (logger != null) {
                    // The context comes from the global ShopeeApplication instance, not from the
                    // application field.
                    logger.logError(ShopeeApplication.getInstance().coreContext, t);
                }
            }
        }
    }

    @Override
    public final void uploadLog(@NotNull LogTask logTask, AptLogFailureListener aptLogFailureListener) {
        // Queues the caller's task through the same helper that aptLog uses.
        LogUploadHelper.enqueue(logTask);
    }

    public AptLogProviderImpl(@NotNull ShopeeApplication application) {
        this.application = application;
    }
}
