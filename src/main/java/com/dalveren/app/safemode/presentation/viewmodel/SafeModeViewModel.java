package com.dalveren.app.safemode.presentation.viewmodel;

import androidx.lifecycle.ViewModel;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

/**
 * Starts with complete=false. state is a read-only view of mutableState and always shows its
 * latest value.
 */
public final class SafeModeViewModel extends ViewModel {
    @NotNull
    public final MutableStateFlow<SafeModeState> mutableState;
    @NotNull
    public final StateFlow<SafeModeState> state;

    public SafeModeViewModel() {
        MutableStateFlow<SafeModeState> MutableStateFlow = StateFlowKt.MutableStateFlow(new SafeModeState(false));
        this.mutableState = MutableStateFlow;
        this.state = FlowKt.asStateFlow(MutableStateFlow);
    }
}
