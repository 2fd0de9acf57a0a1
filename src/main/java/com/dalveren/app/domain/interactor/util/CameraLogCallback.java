/*
 * Routes camera view library log calls into the app logger as "tag: message" and reports any
 * attached throwable to the non-fatal tracker; the level argument is not used.
 */
package com.dalveren.app.domain.interactor.util;

import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;

import app.text.MessageFormatter;

public final class CameraLogCallback implements com.otaliastudios.cameraview.CameraLogger.Logger {
    @Override
    public final void log(int level, String tag, String message, Throwable throwable) {
        SpLoggerHelper.log$default(SpLoggerHelper.INSTANCE, MessageFormatter.concat(tag, ": ", message), null, 4);
        if (throwable != null) {
            LuBanMgr.getNonFatalTracker().report(throwable);
        }
    }
}
