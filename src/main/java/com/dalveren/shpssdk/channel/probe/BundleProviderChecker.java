/*
 * Reads an identifier from a content provider on API level 29 or higher and reports it through a
 * ResultCallback. check acquires a client for a fixed URI, calls a named provider method, and
 * requires a status integer of zero before it reads the identifier string from the returned
 * bundle. The client is released in the finally block whatever the outcome. After the availability
 * test, every failure reports onError with true; an unavailable platform reports false with no
 * message.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.ContentProviderClient;
import android.content.Context;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;

import static com.dalveren.shpssdk.strings.StringDecoder.decode;
import com.dalveren.shpssdk.probe.checks.ResultCallback;
import com.dalveren.shpssdk.risk.LogUtils2;

public class BundleProviderChecker extends BoundServiceChannel {
    public BundleProviderChecker(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        return android.os.Build.VERSION.SDK_INT >= 29;
    }

    @Override
    public void check(ResultCallback callback) {
        // With no callback or no context, nothing is reported at all, so the caller receives
        // neither success nor error.
        if (callback == null || context == null) {
            return;
        }

        if (!isAvailable()) {
            callback.onError(false, null);
            return;
        }

        ContentProviderClient providerClient = null;
        try {
            Uri uri = Uri.parse(decode("141918031019034D58581518591B02151E16591F12121B031E030E581F12121B031E030E", "wvvwuwwww"));
            providerClient = context.getContentResolver().acquireContentProviderClient(uri);
            if (providerClient == null) {
                // The same decoded message is used for all three failure paths, so callers cannot
                // tell these cases apart by the message.
                callback.onError(true, decode("131A05010F", "vwuuvuuvw"));
                return;
            }

            BaseBundle bundle = providerClient.call(decode("10130238363C31", "wvvwwuuww"), null, null);
            // A missing status key yields the default -1, which fails the zero test just as a
            // nonzero status does.
            if (bundle == null || bundle.getInt(decode("141A1113", "wuuvvuuwu"), -1) != 0) {
                callback.onError(true, decode("131A05010F", "vwuuvuuvw"));
                return;
            }

            String id = bundle.getString(decode("1C13", "uwuuwuwvu"));
            if (TextUtils.isEmpty(id)) {
                callback.onError(true, decode("131A05010F", "vwuuvuuvw"));
            } else {
                callback.onSuccess(id);
            }
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            callback.onError(true, t.toString());
        } finally {
            // close exists from API 24 and release is the older call. Errors while releasing are
            // swallowed so they cannot replace a result already delivered.
            try {
                if (providerClient != null) {
                    if (Build.VERSION.SDK_INT >= 24) {
                        providerClient.close();
                    } else {
                        providerClient.release();
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
