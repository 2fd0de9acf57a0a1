/*
 * Handles the result of a smart-link check request. On success it casts the result to
 * SmartLinkResponse, logs it, and passes the first SmartInfo with the stored context to
 * SmartRedirectionManager.handleSmartLink. An exception thrown while logging or handling is caught
 * and logged. On error it records a "fail" redirection with the error code and no info, then logs
 * the code, error and message.
 */
package com.dalveren.app.smartlink;

import android.app.Activity;
import android.content.Context;

import com.dalveren.app.smartlink.data.SmartInfo;
import com.dalveren.app.smartlink.data.SmartLinkResponse;
import com.dalveren.sz.picuploadsdk.Logger2;
import com.ixbevo.network.gateway.api.GatewayCallback;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class SmartLinkCheckCallback implements GatewayCallback {
    /**
     * The Activity given at construction, kept as a Context for handleSmartLink.
     */
    public final Context context;

    public SmartLinkCheckCallback(Activity activity) {
        this.context = activity;
    }

    @Override
    public void onSuccess(Object obj) {
        SmartLinkResponse response = (SmartLinkResponse) obj;
        try {
            Logger2.e("SmartRedirectionManager", "checkSmartLink get response: " + response);
            boolean empty = true;
            Collection collection = response.infoList;
            // A null or empty list leaves empty true, so nothing is handled and no redirection is
            // tracked on this path.
            if (collection != null && !collection.isEmpty()) {
                empty = false;
            }
            if (!empty) {
                // Only the first entry is handled
                List<SmartInfo> infoList = response.infoList;
                SmartInfo info = infoList != null ? infoList.get(0) : null;
                if (info != null) {
                    SmartRedirectionManager.handleSmartLink(context, info);
                }
            }
        } catch (Exception e) {
            Logger2.logException("SmartRedirectionManager", "checkSmartLink get response error: " + e, e);
        }
    }

    @Override
    public void onError(int i, @NotNull String error, @NotNull String message) {
        SmartRedirectionManager.trackRedirection(null, "fail", i);
        Logger2.e("SmartRedirectionManager", "checkSmartLink get response error code: " + i + ", message: " + error + ", data: " + message);
    }
}
