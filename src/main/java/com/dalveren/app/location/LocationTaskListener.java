/*
 * Bridges location change callbacks to a pending location task: each change wraps its
 * SplitInstallHolder in a LocationUpdateHolder and registers it, through k0, as a success listener
 * on the task.
 */
package com.dalveren.app.location;

import android.location.Location;

import androidx.camera.core.impl.k0;

import com.google.android.gms.tasks.Task;
import com.dalveren.app.util.datapoint.location.SplitInstallHolder;
import com.dalveren.intercomprotocol.LocationListener2;

public final class LocationTaskListener implements LocationListener2 {

    public final Task<Location> locationTask;

    public LocationTaskListener(Task<Location> locationTask) {
        this.locationTask = locationTask;
    }

    @Override
    public final void onLocationChanged(SplitInstallHolder splitInstallHolder) {
        // With a null task, every change is silently dropped.
        if (locationTask != null) {
            LocationUpdateHolder updateHolder = new LocationUpdateHolder(splitInstallHolder);
            // One listener is added per change, so several changes all fire once the task
            // succeeds; a task that has already succeeded invokes its success listener right away.
            locationTask.addOnSuccessListener(new k0(updateHolder, 8));
        }
    }
}
