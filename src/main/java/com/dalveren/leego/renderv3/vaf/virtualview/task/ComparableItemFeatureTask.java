package com.dalveren.leego.renderv3.vaf.virtualview.task;

import java.util.concurrent.FutureTask;

/**
 * An item update run as a future on the priority pool (ThreadMangerV2): queued tasks are taken
 * in the order of their item update tasks' priority scores.
 */
public class ComparableItemFeatureTask extends FutureTask<Boolean>
        implements Comparable<ComparableItemFeatureTask> {

    public final ItemUpdateTask task;

    public ComparableItemFeatureTask(ItemUpdateTask task) {
        super(task);
        this.task = task;
    }

    @Override
    public int compareTo(ComparableItemFeatureTask other) {
        return task.compareTo(other != null ? other.task : null);
    }
}
