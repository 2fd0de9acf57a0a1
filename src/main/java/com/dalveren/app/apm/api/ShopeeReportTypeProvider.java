/*
 * Tells luban where each report kind goes: image and network monitor reports go to OUT, and every
 * other kind goes to INNER through default_.
 */
package com.dalveren.app.apm.api;

import com.dalveren.luban.provider.ReportTypeProvider;

import org.jetbrains.annotations.NotNull;

public final class ShopeeReportTypeProvider implements ReportTypeProvider {

    @NotNull
    @Override
    public final ReportDestination imageMonitor() {
        return ReportDestination.OUT;
    }

    @NotNull
    @Override
    public final ReportDestination networkMonitor() {
        return ReportDestination.OUT;
    }

    @NotNull
    @Override
    public final ReportDestination default_() {
        return ReportDestination.INNER;
    }
}
