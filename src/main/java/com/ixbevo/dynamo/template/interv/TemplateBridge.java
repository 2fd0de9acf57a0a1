package com.ixbevo.dynamo.template.interv;

import com.dalveren.app.dynamic.template.TemplateDataStore;
import com.ixbevo.dynamo.template.DynamoTemplateConfig;
import com.ixbevo.dynamo.template.download.TemplateDataCallback;
import com.ixbevo.dynamo.template.download.TemplateListCallback;
import com.ixbevo.dynamo.template.download.bean.TemplateDownloadRequest;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * What the dynamo template layer needs from the host app: downloads, template requests, and the
 * reports of each stage of a template flow.
 */
public interface TemplateBridge {

    /**
     * Starts downloading url to filePath and returns at once; progress and the result reach
     * downloadCallback.
     */
    void download(@NotNull String flowId,
                  @NotNull String url,
                  @NotNull String filePath,
                  @NotNull String fileName,
                  @NotNull String md5,
                  int timeOut,
                  int retryCount,
                  @NotNull DownloadCallback downloadCallback);

    /**
     * flowId is the elapsedRealtime at which the flow started.
     */
    void reportProgress(long flowId, @NotNull String pageId, @NotNull String trigger, @NotNull String version);

    void logEvent(@NotNull String pageId, @NotNull String trigger, @NotNull String version, @NotNull String errorCode);

    void saveTemplate(int status, @NotNull String flowId, @NotNull String pageId);

    void startDownloadTemplate(@NotNull String flowId, @NotNull String pageId, @NotNull String version);

    void requestTemplateInfo(@NotNull String flowId, @Nullable TemplateDownloadRequest data,
                             @NotNull TemplateListCallback callback);

    void requestTemplateData(@NotNull String flowId, @NotNull String pageId, @NotNull String version,
                             int versionCode, @Nullable String extra, @NotNull TemplateDataCallback callback);

    @NotNull
    String getHostVersion();

    @NotNull
    DynamoTemplateConfig getTemplateDownloadConfig();

    @NotNull
    TemplateDataStore getTemplateStorage(@NotNull String id);

    void reportError(@NotNull String flowId);
}
