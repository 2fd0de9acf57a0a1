package com.dalveren.app.e2ereporting;

import com.ixbevo.cybereye.CyberEyeManager;
import com.ixbevo.cybereye.record.LabelMap;
import com.ixbevo.cybereye.utils.MetricFactory;

/**
 * End-to-end reporting of the exceptions the React Native handlers catch: each one is counted as a
 * metric labelled with its class, beside the flow metrics FlowReporter reports.
 */
public final class E2EReporter {

    private E2EReporter() {
    }

    public static void reportException(Exception exception) {
        LabelMap labels = new LabelMap();
        labels.put("exception", exception.getClass().getName());
        CyberEyeManager.INSTANCE.reportMetric(
                MetricFactory.INSTANCE.eventCounter(labels, "n_base_rn_exception_total"));
    }
}
