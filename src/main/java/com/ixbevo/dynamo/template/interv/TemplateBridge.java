package com.ixbevo.dynamo.template.interv;

import com.dalveren.app.dynamic.template.TemplateDataStore;
import com.ixbevo.dynamo.template.DynamoTemplateConfig;
import com.ixbevo.dynamo.template.download.TemplateDataCallback;
import com.ixbevo.dynamo.template.download.TemplateDownloadListener;
import com.ixbevo.dynamo.template.download.TemplateListCallback;
import com.ixbevo.dynamo.template.download.bean.TemplateDownloadRequest;

import org.jetbrains.annotations.NotNull;

public interface TemplateBridge {

    @NotNull
    String getVersion();

    /**
     * directRender is an int, not a boolean; logicPath may be null, the other arguments may not.
     */
    void installTemplate(@NotNull String pageKey,
                         @NotNull String version,
                         @NotNull String dsl,
                         int directRender,
                         String logicPath,
                         @NotNull TemplateDataCallback callback);


    void loadTemplate(@NotNull String pageKey, TemplateDownloadRequest request, @NotNull TemplateListCallback callback);

    void reportProgress(long timestamp, @NotNull String type, @NotNull String pageKey, @NotNull String version);

    void reportError(int errCd, @NotNull String pageKey, @NotNull String errMsg);

    /**
     * Two separate timeouts are passed, one for the download and one for reads; the checksum must
     * not be null.
     */
    void download(@NotNull String pageKey,
                  @NotNull String version,
                  @NotNull String url,
                  @NotNull String checksum,
                  @NotNull String targetPath,
                  int downloadTimeout,
                  int readTimeout,
                  @NotNull TemplateDownloadListener downloadCallback);

    /**
     * All three arguments are strings, including the callback.
     */
    void saveTemplate(@NotNull String path, @NotNull String resourcePath, @NotNull String callback);


    /**
     * Start and end times are passed as strings, not numbers.
     */
    void logEvent(@NotNull String eventType, @NotNull String pageKey, @NotNull String startTime, @NotNull String endTime);

    @NotNull
    DynamoTemplateConfig getDownloader();

    @NotNull
    TemplateDataStore getTemplateInfo(@NotNull String s);

    void deleteTemplate(@NotNull String path);
}
