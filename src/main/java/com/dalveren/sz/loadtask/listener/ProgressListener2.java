/*
 * Callback for load progress against a total, together with the LoadChannel used.
 */
package com.dalveren.sz.loadtask.listener;

import com.dalveren.sz.loadtask.constants.LoadChannel;

public interface ProgressListener2 {

    void onProgress(long progress, long total, LoadChannel loadChannel);

}
