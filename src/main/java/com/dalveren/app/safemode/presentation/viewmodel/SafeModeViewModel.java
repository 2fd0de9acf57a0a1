/*
 * Exposes a read-only StateFlow that starts as SafeModeState(false) and is replaced once
 * clearAppCache finishes. The deletes and setValue run on a ThreadManager thread, which
 * MutableStateFlow allows. No loading state is published in between, so observers see only the
 * start and the result.
 */
package com.dalveren.app.safemode.presentation.viewmodel;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import com.dalveren.app.safemode.util.CleanExternalFilesTask;
import com.dalveren.app.safemode.util.CleanInternalFilesTask;
import com.ixtefen.android.appkit.thread.ThreadManager;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import org.jetbrains.annotations.NotNull;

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

    @NotNull
    public final StateFlow<SafeModeState> getState() {
        return this.state;
    }

    /**
     * Deletes the app's internal and external data off the main thread, then publishes the result:
     * complete once the internal data is gone (a device may have no external storage).
     */
    public final void clearAppCache(@NotNull Context context) {
        ThreadManager.getInstance().execute(() -> {
            // Runs first, and its result alone sets complete.
            boolean internalCleared = new CleanInternalFilesTask(context).invoke();
            // Runs after the internal delete, and its result becomes isExternalCacheUsable.
            boolean externalCacheUsable = new CleanExternalFilesTask(context).invoke();
            this.mutableState.setValue(new SafeModeState(internalCleared, externalCacheUsable));
        });
    }
}
