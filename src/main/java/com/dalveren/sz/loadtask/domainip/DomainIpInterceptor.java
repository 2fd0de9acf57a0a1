/*
 * Handles each OkHttp request by reading optional numeric biz and scene ids from two private
 * headers, stripping those headers and asking DomainIpManager for a replacement entry. If there is
 * none, the request goes out unchanged. If there is one, its IP is put into the request's
 * DomainIpComponent tag so that tag's Dns connects there, and the outcome is reported back to the
 * manager. A non-2xx reply or an exception leads to resending the same request with normal
 * resolution. Because of that second proceed call, this must run as an application interceptor.
 */
package com.dalveren.sz.loadtask.domainip;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class DomainIpInterceptor implements Interceptor {

    private static final String TAG = "DomainIpInterceptor";

    @NonNull
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {

        Request request = chain.request();

        String bizIdString = request.header(DomainIpManager.HEADER_BIZ_ID);
        // A missing or non-numeric header leaves 0, and that 0 still takes part in the manager's
        // gray-list check.
        int bizId = 0;
        if(!TextUtils.isEmpty(bizIdString)){
            try {
                bizId = Integer.parseInt(bizIdString);
                MmsLogger.logWithTag(TAG, "bizIdString: " + bizIdString + ", bizId: " + bizId);

            } catch (NumberFormatException e) {
                MmsLogger.logWithTag(TAG, "parse bizId failed, bizIdString: " + bizIdString);
            }
        }

        String sceneIdString = request.header(DomainIpManager.HEADER_SCENE_ID);
        int sceneId = 0;
        if(!TextUtils.isEmpty(sceneIdString)){
            try {
                sceneId = Integer.parseInt(sceneIdString);
                MmsLogger.logWithTag(TAG, "sceneIdString: " + sceneIdString + ", sceneId: " + sceneId);

            } catch (NumberFormatException e) {
               MmsLogger.logWithTag(TAG, "parse sceneId failed, sceneIdString: " + sceneIdString);
            }
        }

        // Removing the ids keeps them from reaching the server; the manager gets the stripped
        // request, whose URL is the key for pins and reports.
        Headers newHeader = request.headers()
                .newBuilder()
                .removeAll(DomainIpManager.HEADER_BIZ_ID)
                .removeAll(DomainIpManager.HEADER_SCENE_ID)
                .build();
        Request originRequest = request.newBuilder()
                .headers(newHeader)
                .build();

        DomainIpManager manager = DomainIpManager.INSTANCE;
        DomainIp domainIp = manager.getDomainIp(bizId, sceneId, originRequest);
        if(domainIp == null) {
            final Response response = chain.proceed(originRequest);
            MmsLogger.logWithTag(TAG, "use origin request , response is : " + response.isSuccessful());

            return response;

        } else {
            final Request replaceRequest = originRequest;
            Response response;
            try {
                // Without a DomainIpComponent tag no override is set, but the outcome is still
                // recorded against the chosen entry.
                DomainIpComponent component = originRequest.tag(DomainIpComponent.class);
                if (component != null) {
                    component.overrideIp = domainIp.ipName;
                }

                try {
                    response = chain.proceed(replaceRequest);
                } finally {
                    if (component != null) {
                        component.overrideIp = null;
                    }
                }

                MmsLogger.logWithTag(TAG, "use replace request " +
                        ", response code = " + response.code() +
                        ", message = " + response.message());

                // isSuccessful is true only for a 2xx code, so a 404 counts as a failure of the
                // entry and triggers the fallback.
                if (response.isSuccessful()) {
                    manager.onRequestSuccess(bizId, sceneId, originRequest, domainIp);
                } else {
                    // Close the failed response; the unmodified request is sent after this block.
                    manager.onRequestFailed(bizId, sceneId, originRequest, domainIp);
                    Util.closeQuietly(response);
                    response = null;
                }

            } catch (Exception e) {
                MmsLogger.logWithTag(TAG, "intercept, onRequestFailed, e = " + e);

                DomainIpManager.INSTANCE.onRequestFailed(bizId, sceneId, originRequest, domainIp);
                // This retry runs after the override has been cleared, so it resolves normally; an
                // exception thrown here propagates to the caller.
                response = chain.proceed(originRequest);
                MmsLogger.logWithTag(TAG, "response after use origin request, response is : " + response.isSuccessful() );
            }

            if (response == null) {
                response = chain.proceed(originRequest);
            }

            return response;
        }

    }
}
