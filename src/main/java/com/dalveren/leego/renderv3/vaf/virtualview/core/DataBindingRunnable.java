package com.dalveren.leego.renderv3.vaf.virtualview.core;

import com.dalveren.leego.dre.base.exception.ExceptionReporter;

/**
 * Binds data to a node on the data-binding thread (DREFlexBase.setVData). A runnable canceled
 * before it runs binds nothing.
 */
public class DataBindingRunnable implements Runnable {

    public final DREFlexBase node;
    public final Object data;
    public volatile boolean canceled = false;

    public DataBindingRunnable(DREFlexBase node, Object data) {
        this.node = node;
        this.data = data;
    }

    @Override
    public void run() {
        if (canceled) {
            return;
        }
        try {
            node.setVDataSync(data);
        } catch (Exception e) {
            ExceptionReporter.INSTANCE.report(e);
        }
    }
}
