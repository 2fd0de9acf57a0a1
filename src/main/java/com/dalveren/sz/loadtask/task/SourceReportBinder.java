/*
 * Tags each OkHttpDataSource created for a CacheLoadTask with this binder's index as its scene id
 * and a biz id of 0. When the source has a NetworkReportCollector, it copies the index, download
 * type 2 and the task's protocol into it. Response headers are ignored.
 */
package com.dalveren.sz.loadtask.task;

import androidx.annotation.NonNull;

import com.dalveren.sz.loadtask.datasource.OkHttpDataSource;
import com.dalveren.sz.loadtask.report.NetworkReportCollector;

import java.util.Map;

public final class SourceReportBinder implements OkHttpDataSource.ResponseListener {
    public final CacheLoadTask task;
    public final int sourceIndex;

    public SourceReportBinder(CacheLoadTask task, int index) {
        this.task = task;
        this.sourceIndex = index;
    }

    @Override
    public final void onResponseHeaders(Map responseHeaders) {

    }

    @Override
    public final void onDataSourceCreated(@NonNull OkHttpDataSource dataSource) {
        dataSource.sceneId = sourceIndex;
        dataSource.bizId = 0;
        NetworkReportCollector report = dataSource.report;
        if (report != null) {
            report.mSceneId = sourceIndex;
        }
        if (report != null) {
            report.mDownloadType = 2;
        }
        // Read at callback time, so it is whatever the task's protocol field holds then, which the
        // LoadTask constructor takes from extras.
        String protocol = task.protocol;
        if (report != null) {
            report.mProtocol = protocol;
        }
    }
}
