/*
 * Carries the parameters of one load task. Builder collects them, either through its setters or by
 * writing its public fields directly, and build copies each field into a new LoadRequest. Fields
 * left alone keep the Builder defaults: -1 for fileSize and Long.MIN_VALUE + 1 for expireTime.
 */
package com.dalveren.sz.loadtask.request;

import androidx.annotation.NonNull;

import com.dalveren.sz.loadtask.policy.TaskControlLoadErrorHandlingPolicy;
import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.io.Serializable;
import java.util.Map;

public final class LoadRequest implements Serializable {

    // 名字
    public String name;

    // 优先级
    public int priority;

    // 缓存key
    public String cacheKey;

    // 本地文件路径
    public String filePath;

    // 任务地址
    @NonNull
    public String url;
    /** The media's format (as the URL result names it). */
    public int format;

    // 文件大小，默认 -1
    public long fileSize;

    // 错误策略
    public TaskControlLoadErrorHandlingPolicy errorPolicy;

    // 任务类型
    public LoadTaskState taskType;

    // 额外参数
    public Map<String, Object> extras;

    // 请求 ID
    public String requestId;

    /**
     * 可选，业务过期时间。
     *
     */
    public long expireTime;

    /**
     * Copies references, so the extras map and error policy are shared with the builder, and later
     * changes to them show in both.
     */
    public LoadRequest(Builder builder) {
        name = builder.name;
        priority = builder.priority;
        cacheKey = builder.cacheKey;
        filePath = builder.filePath;
        url = builder.url;
        format = builder.format;
        fileSize = builder.fileSize;
        errorPolicy = builder.errorPolicy;
        taskType = builder.taskType;
        extras = builder.extras;
        requestId = builder.requestId;
        expireTime = builder.expireTime;
    }

    /**
     * Setters exist only for name, policy, state, url and extras, and each returns this for
     * chaining. priority, cacheKey, filePath, format, fileSize, requestId and expireTime are set
     * through the public fields.
     */
    public static final class Builder {
        public String name;
        public int priority;
        public String cacheKey;
        public String filePath;
        public String url;
        /** The media's format (as the URL result names it). */
        public int format;
        /**
         * -1 marks an unknown file size.
         */
        public long fileSize = -1L;
        public TaskControlLoadErrorHandlingPolicy errorPolicy;
        public LoadTaskState taskType;
        public Map<String, Object> extras;
        public String requestId;
        /**
         * Default when no expiry is given; equals Long.MIN_VALUE + 1.
         */
        public long expireTime = -9223372036854775807L;

        public Builder() {
        }

        /** The player's id, which names the task (the manager finds a player's task by it). */
        public Builder setId(String playerId) {
            this.name = playerId;
            return this;
        }

        public Builder setPolicy(TaskControlLoadErrorHandlingPolicy errorPolicy) {
            this.errorPolicy = errorPolicy;
            return this;
        }

        public Builder setState(LoadTaskState taskType) {
            this.taskType = taskType;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setExtraMap(Map<String, Object> extras) {
            this.extras = extras;
            return this;
        }

        /**
         * Any number of requests can be built from one builder, and each one shares the builder's
         * extras map.
         */
        public LoadRequest build() {
            return new LoadRequest(this);
        }
    }
}
