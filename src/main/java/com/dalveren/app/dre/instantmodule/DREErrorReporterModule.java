/*
 * Exposes an instant module, registered as DREErrorReporter, through which JS reports breadcrumbs
 * and exceptions. Each report may first be echoed to the local log. When the context is a
 * DREEngine, the report is then forwarded to that engine's JS error tracker controller. Exceptions
 * also go to the container error logger and to SpLoggerHelper before that forwarding.
 */
package com.dalveren.app.dre.instantmodule;

import app.text.MessageFormatter;
import text.ReportingHelper;

import com.dalveren.app.rn.perf.ContainerErrorLogger;
import com.dalveren.app.rn.perf.LogLevel;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.leego.adapter.tracker.JSErrorTrackerController;
import com.dalveren.leego.adapter.tracker.JSErrorTrackerUtils;
import com.dalveren.leego.annotation.InstantModuleComponent;
import com.dalveren.leego.context.DREEngine;
import com.dalveren.leego.dre.base.log.DRELogger;
import com.dalveren.leego.dre.base.log.Logs;
import com.dalveren.leego.js.core.instantmodule.DREErrorReporterSpec;
import com.dalveren.leego.js.core.instantmodule.InstantModuleContext;

import java.util.HashMap;

@InstantModuleComponent("DREErrorReporter")
public class DREErrorReporterModule extends DREErrorReporterSpec {

    public static final String MODULE_NAME = "DREErrorReporter";
    /**
     * Stays null for a context that is not a DREEngine. Both report methods then skip tracker
     * forwarding but still do their other logging.
     */
    private JSErrorTrackerController controller = null;
    public DREErrorReporterModule(InstantModuleContext context) {
        super(context);
        if (context instanceof DREEngine) {
            controller = ((DREEngine) context).getJsErrorTrackerController();
        }
    }

    @Override
    public void reportBreadcrumbs(String eventId, String breadcrumbs, String tags) {
        // The log message is only built when DRE logging is enabled.
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.t(MODULE_NAME)
                    .e(ReportingHelper.appendFive("event_id=", eventId, " breadcrumbs=", breadcrumbs, " tags=").append(tags).toString());
        }
        if (this.controller != null) {
            JSErrorTrackerUtils.INSTANCE.reportBreadcrumbs(eventId, breadcrumbs, tags, this.controller);
        }
    }

    @Override
    public void reportException(String errorInfo, String breadcrumbs) {
        if (DRELogger.INSTANCE.isLogEnable()) {
            Logs.t(MODULE_NAME).e(MessageFormatter.concat("errorInfo=", errorInfo, " breadcrumbs=", breadcrumbs));
        }
        HashMap<String, String> extra = new HashMap();
        // A null errorInfo is stored as an empty string, so the extras map holds no null value.
        extra.put("errorInfo", errorInfo != null ? errorInfo : "");
        ContainerErrorLogger.logFiltered("onDREJSException", extra,
                (Throwable) null, LogLevel.ERROR);
        SpLoggerHelper.log(SpLoggerHelper.INSTANCE, errorInfo, breadcrumbs, 4);
        if (this.controller != null) {
            JSErrorTrackerUtils.INSTANCE.reportJSException(errorInfo, breadcrumbs, this.controller);
        }
    }
}
