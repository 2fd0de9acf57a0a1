// Stand-in for React Native's com.facebook.react.common.network.OkHttpCallUtil: cancels a client's calls by request tag.
package com.facebook.react.common.network;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public class OkHttpCallUtil {

    private OkHttpCallUtil() {
    }

    /** Cancels the first queued or running call of the client whose request carries the tag. */
    public static void cancelTag(OkHttpClient client, Object tag) {
        for (Call call : client.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }
        for (Call call : client.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
                return;
            }
        }
    }
}
