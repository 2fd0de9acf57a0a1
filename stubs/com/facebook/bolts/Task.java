// Stand-in for the Facebook SDK's copy of Bolts' Task (com.facebook.bolts.Task; facebook-core is
// served by no registry here), with the one step the app's posted task calls: e ends a delayed task,
// completing its source with no result. The source hands on to the served Bolts tasks.
package com.facebook.bolts;

public class Task {
    /** Ends a delayed task: its source completes with no result. */
    public static void e(TaskCompletionSource<?> source) {
        source.trySetResult(null);
    }
}
