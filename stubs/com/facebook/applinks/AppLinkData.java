// Stand-in for the Facebook SDK (com.facebook.applinks.AppLinkData). Deferred app links come from
// Facebook's servers, which are not reachable here: the handler is told there is none (null), as
// the SDK does when no deferred link exists.
package com.facebook.applinks;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.FacebookSdk;

public class AppLinkData {
    private Uri targetUri;
    private String ref;
    private Bundle argumentBundle;
    private String promotionCode;

    public static void fetchDeferredAppLinkData(Context context, CompletionHandler completionHandler) {
        fetchDeferredAppLinkData(context, null, completionHandler);
    }

    public static void fetchDeferredAppLinkData(Context context, String applicationId, CompletionHandler completionHandler) {
        if (context == null || completionHandler == null) {
            throw new IllegalArgumentException("context and completionHandler must not be null");
        }
        FacebookSdk.getExecutor().execute(() -> completionHandler.onDeferredAppLinkDataFetched(null));
    }

    public Uri getTargetUri() {
        return targetUri;
    }

    public String getRef() {
        return ref;
    }

    public Bundle getArgumentBundle() {
        return argumentBundle;
    }

    public String getPromotionCode() {
        return promotionCode;
    }

    public interface CompletionHandler {
        void onDeferredAppLinkDataFetched(AppLinkData appLinkData);
    }
}
