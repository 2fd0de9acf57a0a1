/*
 * Routes every report kind this provider answers for (default, image monitor and network monitor)
 * to the INNER destination, with no state or configuration consulted.
 */
package com.dalveren.luban.inner;

import com.dalveren.luban.provider.ReportTypeProvider;

import org.jetbrains.annotations.NotNull;

public final class DefaultReportTypeProvider implements ReportTypeProvider {

    @Override
    @NotNull
    public final ReportDestination default_() {
        return ReportDestination.INNER;
    }

    @Override
    @NotNull
    public final ReportDestination imageMonitor() {
        return ReportDestination.INNER;
    }

    @Override
    @NotNull
    public final ReportDestination networkMonitor() {
        return ReportDestination.INNER;
    }
}
