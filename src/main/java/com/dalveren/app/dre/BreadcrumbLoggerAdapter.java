/*
 * Forwards breadcrumb info logs to DREInit.logInitMessage, together with the debug flag fixed when
 * the adapter is constructed.
 */
package com.dalveren.app.dre;

import com.dalveren.leego.tools.BreadcrumbLogger;

public final class BreadcrumbLoggerAdapter implements BreadcrumbLogger {

    public final boolean debugEnabled;

    public BreadcrumbLoggerAdapter(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
    }

    @Override
    public final void logInfo(String breadcrumb, Object message) {
        DREInit.logInitMessage(breadcrumb, debugEnabled, message);
    }

}
