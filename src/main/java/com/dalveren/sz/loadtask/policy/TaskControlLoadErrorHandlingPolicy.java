package com.dalveren.sz.loadtask.policy;

import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.Loader;
import com.google.android.exoplayer2.upstream.DataSourceException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.dalveren.sz.loadtask.datasource.TaskControlDataSource;
import com.dalveren.sz.loadtask.exception.InterruptedLoadException;
import com.dalveren.sz.loadtask.exception.ResumeException;
import com.dalveren.sz.loadtask.exception.ShutdownException;
import com.dalveren.sz.loadtask.type.LoadTaskState;
import com.dalveren.sz.loadtask.utils.LoadTaskLogger;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Decides retry delay, minimum retry count and fallback for loads. The retry path also copies
 * loadErrorInfo.errorCount into errorCount for tasks not in the PLAYING state.
 */
public final class TaskControlLoadErrorHandlingPolicy implements LoadErrorHandlingPolicy {
    public TaskControlDataSource task;
    public final int retryMode = -1;
    public final ErrorCount errorCount = new ErrorCount();

    public static final class ErrorCount {
        public int count = 0;
    }

    /**
     * Checks run in order: fatal types, then the cause chain, then task exceptions, then backoff.
     * The backoff is min((b - 1) * 1000, 5000) ms, so b = 1 gives 0, b = 3 gives 2000, and b = 7
     * or more gives 5000.
     */
    @Override
    public final long getRetryDelayMsFor(LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        /**
         * Retrieves the retry delay in milliseconds for a given load error.
         * Returns -9223372036854775807 (Long.MIN_VALUE + 1) if the load should not be retried.
         */
        Throwable exception = loadErrorInfo.exception;

        // errorCount is only updated here, and only when a task is attached and it is not PLAYING.
        if (task != null && task.getTaskType() != LoadTaskState.PLAYING) {
            LoadTaskLogger.logWarning(
                "TaskControlLoadErrorHandlingPolicy",
                task.loadTask.getUrl(),
                "getRetryDelayMs last errorCount =" + errorCount.count + " new errorCount=" + loadErrorInfo.errorCount
            );
            errorCount.count = loadErrorInfo.errorCount;
        }

        // 1. 不可重试的致命错误，直接返回不重试
        boolean isFatalError = exception instanceof ParserException ||
                exception instanceof FileNotFoundException ||
                exception instanceof HttpDataSource.CleartextNotPermittedException ||
                exception instanceof Loader.UnexpectedLoaderException;

        // These types stop retrying before any task-specific rule is checked, so a later branch
        // cannot override them.
        if (isFatalError) {
            return -9223372036854775807L;
        }

        // 2. 异常链中存在原因码为 2008 的数据源异常时，不应重试
        for (Throwable cause = exception; cause != null; cause = cause.getCause()) {
            // Walks the whole cause chain, so a DataSourceException with reason 2008 wrapped at any depth also
            // stops retrying.
            if (cause instanceof DataSourceException && ((DataSourceException) cause).reason == 2008) {
                return -9223372036854775807L;
            }
        }

        // 3. 根据具体异常类型，制定自定义的重试策略
        if (exception instanceof ShutdownException) {
            LoadTaskLogger.logInfo(
                    "TaskControlLoadErrorHandlingPolicy",
                    "getRetryDelayMsFor TaskShutDownException do not retry"
            );
            return -9223372036854775807L; // 任务已关闭，不再重试。
        }

        if (exception instanceof ResumeException) {
            LoadTaskLogger.logInfo(
                    "TaskControlLoadErrorHandlingPolicy",
                    "getRetryDelayMsFor TaskBlockIoException retry soon"
            );
            return 100L; // 快速重试。
        }

        if (exception instanceof InterruptedLoadException) {
            LoadTaskLogger.logInfo(
                    "TaskControlLoadErrorHandlingPolicy",
                    "getRetryDelayMsFor TaskBlockInterruptException retry soon"
            );
            return 500L; // 稍作延迟后重试。
        }

        // 4. 其他错误使用线性退避策略
        return Math.min((loadErrorInfo.errorCount - 1) * 1000, 5 * 1000); // 每次重试增加1秒延迟，最长5秒
    }

    /**
     * Intentionally does nothing.
     */
    @Override
    public final void onLoadTaskConcluded(long loadTaskId) {
    }

    /**
     * Returns the minimum number of times a load error is retried for the given data type.
     *
     * @param dataType The type of the loaded data.
     * @return The minimum retry count.
     */
    @Override
    public final int getMinimumLoadableRetryCount(int dataType) {
        // retryMode is final and set to -1, so this branch is always taken: dataType 7 gets 6
        // retries and every other type gets 3.
        if (retryMode == -1) {
            if (dataType == 7) {
                return 6;
            } else {
                return 3;
            }
        } else
            return retryMode;

    }

    /**
     * Returns null when no fallback applies. Type 1 is checked before type 2, so type 1 wins when
     * both are allowed.
     */
    @Override
    public final LoadErrorHandlingPolicy.FallbackSelection getFallbackSelectionFor(LoadErrorHandlingPolicy.FallbackOptions fallbackOptions, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
        IOException exception = loadErrorInfo.exception;
        boolean isFallbackable = false;

        /**
         * Only certain HTTP response codes allow a fallback.
         */
        if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
            int responseCode = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
            // HTTP 403, 404, 410, 416, 500, 503 errors trigger fallback.
            isFallbackable = responseCode == 403
                    || responseCode == 404
                    || responseCode == 410
                    || responseCode == 416
                    || responseCode == 500
                    || responseCode == 503;
        }

        // Any exception other than an invalid response code, or one with a code outside the list, never falls back.
        if (!isFallbackable) {
            return null;
        }

        // Defines the duration in milliseconds for each fallback type.
        if (fallbackOptions.isFallbackAvailable(1)) {
            // Fallback type 1 for 5 minutes.
            return new LoadErrorHandlingPolicy.FallbackSelection(1, 5 * 60 * 1000L);
        } else if (fallbackOptions.isFallbackAvailable(2)) {
            // Fallback type 2 for 60 seconds.
            return new LoadErrorHandlingPolicy.FallbackSelection(2, 60 * 1000L);
        } else {
            // Neither fallback type is available in fallbackOptions.
            return null;
        }
    }
}
