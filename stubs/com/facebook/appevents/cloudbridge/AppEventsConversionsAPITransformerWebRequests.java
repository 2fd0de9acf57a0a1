// Stand-in for the Facebook SDK's Conversions API transformer (com.facebook.appevents.cloudbridge,
// its shrunk posted step a): the SDK turns an app-events Graph request into Conversions API events
// and sends them to the gateway; the SDK is served by no registry here and nothing is sent.
package com.facebook.appevents.cloudbridge;

import android.util.Log;

import com.facebook.GraphRequest;

public final class AppEventsConversionsAPITransformerWebRequests {
    private AppEventsConversionsAPITransformerWebRequests() {
    }

    /** Hands the request's events to the Conversions API gateway: here only logged. */
    public static void a(GraphRequest request) {
        Log.d("CAPITransformer", "conversions API request not sent: " + request);
    }
}
