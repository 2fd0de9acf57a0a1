package com.google.android.exoplayer2.analytics;

import com.google.android.exoplayer2.util.ListenerSet;
import com.dalveren.sz.log.StrategyManager;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.log.base.LoggerConsumer;
import com.dalveren.sz.log.orhanbut.SafeLogger;
import com.dalveren.sz.log.orhanbut.SzLogger;

public final class i implements ListenerSet.Event, LoggerConsumer {
    public final Object a;

    public final Object b;

    @Override
    public void accept(Logger2 xLog) {
        StrategyManager manager = (StrategyManager) a;
        String tag = (String) b;
        // Only SzLogger instances are reconfigured; other loggers leave the manager untouched.
        if (xLog instanceof SzLogger) {
            // The printer sits in a static field, so a tag set here reaches everyone using it.
            // A null tag leaves whatever tag the printer already holds.
            com.orhanobut.logger.Printer printer = com.orhanobut.logger.Logger.t(tag);
            manager.logger = new SafeLogger(printer);
        }
    }

    public i(Object logger, Object tag) {
        this.a = logger;
        this.b = tag;
    }

    @Override
    public void invoke(Object r) {
        ((b_2) r).C0();
    }
}
