/*
 * ViewModel that records its creation time on the elapsedRealtime clock and holds a status string
 * that starts as STATUS_CHECKING.
 */
package com.dalveren.app.ui.home.active.model;

import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.jetbrains.annotations.NotNull;

public final class ActiveStatusViewModel extends ViewModel {
    public final long createdAtElapsedMillis = SystemClock.elapsedRealtime();

    @NotNull
    public final MutableLiveData<String> statusLiveData = new MutableLiveData<>("STATUS_CHECKING");
}
