// Stand-in for org.chromium.base.task.TaskRunnerImpl (Chromium's base library; not served below
// 141): tasks posted before the native side exists wait in a queue; runPreNativeTask runs the
// oldest one.
package org.chromium.base.task;

import java.util.ArrayDeque;

public class TaskRunnerImpl {

    private final ArrayDeque<Runnable> preNativeTasks = new ArrayDeque<>();

    public void postTask(Runnable task) {
        synchronized (preNativeTasks) {
            preNativeTasks.add(task);
        }
    }

    public void runPreNativeTask() {
        Runnable task;
        synchronized (preNativeTasks) {
            task = preNativeTasks.poll();
        }
        if (task != null) {
            task.run();
        }
    }
}
