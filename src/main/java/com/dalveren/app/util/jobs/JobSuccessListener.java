/*
 * Callback contract with a single no-argument notification for a successful job.
 */
package com.dalveren.app.util.jobs;

public interface JobSuccessListener {
    void onSuccess();
}
