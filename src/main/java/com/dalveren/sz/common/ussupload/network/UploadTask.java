/*
 * Bundles what one upload needs: client and payload at construction, plus cancel/pause handle and
 * progress and result listeners assigned afterwards through public fields.
 */
package com.dalveren.sz.common.ussupload.network;

import com.dalveren.sz.common.ussupload.callback.ProgressCallback;
import com.dalveren.sz.common.ussupload.callback.UploadResultCallback;

import okhttp3.OkHttpClient;

public final class UploadTask<T> {

    public T payload;
    public OkHttpClient client;
    public CallHandle callHandle;
    public ProgressCallback progressListener;
    public UploadResultCallback resultCallback;

    public UploadTask(OkHttpClient client, T payload) {
        this.client = client;
        this.payload = payload;
    }

}
