/*
 * Hosts the liveness-check navigation graph without a toolbar and turns its outcome into a call on
 * the static LivenessCheckHolder.callback. The flow ends either when the shared
 * LivenessCheckViewModel emits a non-null result, or on a back press, which reports output code 2.
 * Either way the callback, if set, is called before finish(), and onDestroy clears that static
 * field.
 */
package com.dalveren.dalnezo.livenesscheck.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.beeasy.toppay.R;
import com.dalveren.dalnezo.common.ui.BaseActivity;
import com.dalveren.dalnezo.livenesscheck.internal.state.LivenessCheckHolder;
import com.ixbevo.basesdk.api.livenesscheck.ILivenessCheckResultCallback;
import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckOutput;

@Deprecated
public class LivenessCheckActivity extends BaseActivity {
    @Override
    public final void initView(@NonNull Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // ViewModelProvider(this) scopes the model to the activity, so IntroFragment's
        // requireActivity() lookup gets this same instance and its setValue calls reach the
        // observer below.
        LivenessCheckViewModel viewModel = new ViewModelProvider(this).get(LivenessCheckViewModel.class);
        viewModel.result.observe(this, output -> {
            if (output != null) {
                ILivenessCheckResultCallback callback = LivenessCheckHolder.callback;
                if (callback != null) {
                    callback.onResult(output);
                }
                finish();
            }
        });
    }

    @Override
    public final int getNavGraphId() {
        return R.navigation.nav_graph_lc;
    }

    @Override
    public final boolean showsToolbar() {
        return false;
    }

    @Override
    public final boolean handleBackPressed() {
        LivenessCheckOutput output = new LivenessCheckOutput(2);
        ILivenessCheckResultCallback callback = LivenessCheckHolder.callback;
        if (callback != null) {
            callback.onResult(output);
        }
        finish();
        return true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // After this, later reads of the holder find null and skip reporting; the reference
        // LivenessCheckFragment copied into its core earlier is not cleared.
        LivenessCheckHolder.callback = null;
    }
}
