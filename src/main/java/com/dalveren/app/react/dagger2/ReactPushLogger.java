/*
 * Sends ReactPush logs to SpLogger. Info lines get a [ReactPush] prefix and an RN tag check in
 * FzLogHelper. Errors log a prefixed message and then the throwable itself.
 */
package com.dalveren.app.react.dagger2;

import com.ixtefen.reactpush.util.Logger2;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.ui.setting.ForbiddenZone.fzlogger.FzLogTag;
import com.dalveren.fzlogger.FzLogHelper;

public final class ReactPushLogger implements Logger2 {
    @Override
    public void info(String message) {
        SpLoggerHelper.INSTANCE.log("[ReactPush]" + message, null);
        FzLogHelper.checkTag(FzLogTag.RN);
    }

    @Override
    public void error(Throwable e)
    {
        // A throwable with no message logs as [ReactPush_error]null, because string concatenation
        // turns a null into the text null.
        SpLoggerHelper.INSTANCE.log("[ReactPush_error]" + e.getMessage(),null);
        SpLoggerHelper.logThrowable(e);
    }

    @Override
    public void debug(String message) {
        // Debug messages are not logged.
    }
}
