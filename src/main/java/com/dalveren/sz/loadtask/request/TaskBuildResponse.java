/*
 * Reports the outcome of creating a task through two factories. A failure holds an error code and
 * message, a success holds the task id and type, and the fields of the other case stay null.
 */
package com.dalveren.sz.loadtask.request;

import com.dalveren.sz.loadtask.type.LoadTaskState;

// 任务创建结果
public final class TaskBuildResponse {
    public boolean success = false;
    public String taskId;
    public LoadTaskState taskType;
    public String errorCode;
    public String errorMsg;

    public static TaskBuildResponse ofFailure(String errorCode, String errorMsg) {
        TaskBuildResponse response = new TaskBuildResponse();
        response.success = false;
        response.errorCode = errorCode;
        response.errorMsg = errorMsg;
        return response;
    }

    /**
     * errorCode and errorMsg stay null on success, so callers check success before reading them.
     */
    public static TaskBuildResponse ofSuccess(LoadTaskState taskType, String taskId) {
        TaskBuildResponse response = new TaskBuildResponse();
        response.success = true;
        response.taskId = taskId;
        response.taskType = taskType;
        return response;
    }

    @Override
    public String toString() {
        // recentUsedTaskId is always printed as null.
        return "TaskBuildResponse{" +
                "success=" + success +
                ", taskId='" + taskId + '\'' +
                ", recentUsedTaskId='" + null + '\'' +
                ", taskType=" + taskType +
                ", errorCode='" + errorCode + '\'' +
                ", errorMsg='" + errorMsg + '\'' +
                '}';
    }
}
