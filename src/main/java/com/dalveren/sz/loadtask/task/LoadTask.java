/*
 * Holds the state shared by load tasks. The constructor copies a LoadRequest into fields, derives
 * cacheKey from four of them and gives each task a random UUID as its id. Subclasses supply start,
 * pause and listener registration and move the volatile state through TaskState. Two optional
 * extras entries are lifted into typed fields, and putExtra later adds entries under the object
 * lock.
 */
package com.dalveren.sz.loadtask.task;

import com.google.android.play.core.assetpacks.d1;
import com.google.android.play.core.splitinstall.LoadProgressReporter;
import com.dalveren.sz.loadtask.cache.CacheKeys;
import com.dalveren.sz.loadtask.listener.LoadStateNotifier;
import com.dalveren.sz.loadtask.listener.ProgressListener2;
import com.dalveren.sz.loadtask.request.LoadRequest;
import com.dalveren.sz.loadtask.state.TaskState;
import com.dalveren.sz.loadtask.type.LoadTaskState;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public abstract class LoadTask {
    // bizCode 低层关联业务类型
    public int bizCode;

    // bizName 低层关联业务类型名称
    public String bizName;

    // 文件路径
    public String domain;

    // url地址
    public String url;

    // version
    public long version;

    // cacheKey
    public String cacheKey;

    // 下载类型
    public LoadTaskState loadType;

    // 保存全局任务状态
    public volatile TaskState state = TaskState.INIT;

    // 下载期望拥有的bytes
    public long expectedSize;

    // 监听者 通知下载状态
    public LoadStateNotifier listenerDispatcher = new LoadStateNotifier();

    // 进度报告
    public LoadProgressReporter progressHolder = new LoadProgressReporter();

    // 扩展字段
    public Map<String, Object> extras;

    // 任务id
    public String taskId;

    // 场景id
    public int sceneId;

    public String protocol;

    public LoadTask(LoadRequest loadRequest) {
        // The request's priority becomes bizCode and its cacheKey becomes bizName; both feed the
        // derived cacheKey below.
        bizCode = loadRequest.priority;
        bizName = loadRequest.cacheKey;
        domain = loadRequest.filePath;
        url = loadRequest.url;
        loadType = loadRequest.taskType;
        expectedSize = loadRequest.fileSize;
        extras = loadRequest.extras;
        // expireTime is kept as version and is the last input to CacheKeys.getCacheKey.
        this.version = loadRequest.expireTime;
        cacheKey = CacheKeys.getCacheKey(bizCode, bizName, url, version);
        taskId = UUID.randomUUID().toString();
        // sceneId is taken only from an Integer and protocol only from a String; any other type
        // leaves them at 0 and null.
        if (extras != null && extras.containsKey("sceneId")) {
            Object o = extras.get("sceneId");
            if (o instanceof Integer) {
                sceneId = ((Integer) o).intValue();
            }
        }
        if (extras != null && extras.containsKey("protocol")) {
            Object o = extras.get("protocol");
            if (o instanceof String) {
                protocol = (String) o;
            }
        }
    }

    // 开始任务
    public abstract void start();

    // 暂停任务
    public abstract void pause();

    // 注册进度监听
    public abstract void addLoadProgressListener(ProgressListener2 listener);

    // 写入扩展字段
    public final synchronized void putExtra(Object obj, String key) {
        // Argument order is value, then key. extras is the request's own map unless it is replaced
        // here, so a put can also show up in that map.
        if (d1.z(extras)) {
            extras = new HashMap<>();
        }
        extras.put(key, obj);
    }
}
