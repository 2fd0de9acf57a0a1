// Stand-in for the live player SDK's dynamic-feature helper (com.dalveren.liveplayersdk.DynamicSDKUtil;
// the SDK and its native player plugins are not in this tree): a plugin download for a stream
// provider is asked for; this build ships no player plugins, so there is nothing to fetch and the
// request is only logged.
package com.dalveren.liveplayersdk;

import android.util.Log;

import com.dalveren.sz.player.api.StreamProvider;

public final class DynamicSDKUtil {
    private DynamicSDKUtil() {
    }

    public static void triggerDfPluginDownload(StreamProvider provider) {
        Log.i("DynamicSDKUtil", "plugin download for " + provider + ": no player plugins in this build");
    }
}
