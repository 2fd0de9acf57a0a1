/*
 * Handles the result of an SPP activation. When reporting is enabled, code 0 ends the
 * spp_activation flow as successful and any other code is reported as a flow result. Code 0 also
 * always clears the manager's need-activate flag. Code 3 then returns home through
 * ActivateCancelFlow, and every other code, 0 included, queues a FileWriteTask on a worker thread.
 */
package com.dalveren.app.ui.auth2.flow.spp;

import android.app.Activity;

import com.dalveren.addon.file.impl.FileWriteTask;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.e2ereporting.FlowReporter;
import com.dalveren.app.ui.base.BaseActivity2;
import com.ixbevo.activation.SppActivateFlowManager;
import com.ixbevo.cybereye.utils.MetricFactory;
import com.dalnezo.activate.ActivateCallback;
import com.dalnezo.activate.model.ActivateResult;

import org.jetbrains.annotations.NotNull;

public final class SppActivateCallback implements ActivateCallback {
    public final boolean reportEnabled;
    public final String reportSource;
    public final Activity activity;
    public final SppFlowData flowData;

    @Override
    public final void onResult(@NotNull ActivateResult result) {
        if (result.getCode() == 0) {
            if (this.reportEnabled) {
                FlowReporter.endFlow("spp_activation", MetricFactory.Status2.SUCCESS, this.reportSource);
            }
            SppActivateFlowManager.Companion.getInstance().setNeedActivate(false);
        } else if (this.reportEnabled) {
            FlowReporter.reportFlowResult(result.getCode(), "spp_activation", this.reportSource);
        }
        // This check is separate from the success branch above, so a code 0 result both clears the
        // flag and reaches the FileWriteTask branch.
        if (result.getCode() == 3) {
            ActivateCancelFlow.returnHomeAfterCancel(this.activity, result.getAppRL(), result.getSecureToken());
        } else {
            Activity activity = this.activity;
            SppFlowData flowData = this.flowData;
            String appRL = result.getAppRL();
            String secureToken = result.getSecureToken();
            // The task takes the secure token before the app RL, the reverse of the order in which
            // the two are read from the result.
            ThreadPoolRunner.runOnWorker(new FileWriteTask(activity, flowData, secureToken, appRL));
        }
    }

    public SppActivateCallback(boolean reportEnabled, String reportSource, BaseActivity2 activity, SppFlowData flowData) {
        this.reportEnabled = reportEnabled;
        this.reportSource = reportSource;
        this.activity = activity;
        this.flowData = flowData;
    }
}
