package com.dalveren.dalnezo.livenesscheck.ui;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ixbevo.basesdk.api.livenesscheck.LivenessCheckOutput;

/** The liveness check's outcome, shared by the activity and its pages. */
public class LivenessCheckViewModel extends ViewModel {
    public final MutableLiveData<LivenessCheckOutput> result = new MutableLiveData<>();
}
