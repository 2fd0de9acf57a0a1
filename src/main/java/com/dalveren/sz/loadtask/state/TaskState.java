package com.dalveren.sz.loadtask.state;

/**
 * 状态机记录任务状态
 */
public enum TaskState {
    // init state
    INIT(-1),
    // downloading state
    RUNNING(1),
    // paused state
    PAUSED(2),
    // complete state
    COMPLETE(3),
    // shutdown state
    SHUTDOWN(4);

    public int state;

    TaskState(int state) {
        this.state = state;
    }

    /**
     * Returns null for any code not listed; INIT is -1 and the others are 1 to 4, so get(0) is
     * null.
     */
    public static TaskState get(int state) {
        for (TaskState taskState : TaskState.values()) {
            if (taskState.state == state) {
                return taskState;
            }
        }
        return null;
    }
}
