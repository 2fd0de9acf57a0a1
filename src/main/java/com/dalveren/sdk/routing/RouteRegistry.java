/*
 * Passes a navigation route and its JSON data to each interceptor in the list kept in
 * ProgressBarConfig.interceptors, one after another on the calling thread. The static method holds
 * the loop.
 */
package com.dalveren.sdk.routing;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.dalveren.sdk.modules.ui.navigator.ProgressBarConfig;
import com.dalveren.sdk.modules.ui.navigator.interceptor.NavigationInterceptor;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public final class RouteRegistry {

    static {
        // Route names gathered into a local set that is not kept.
        HashSet<String> hashSet = new HashSet<>();
        hashSet.add("ShopeeLiveStreamingPush");
        hashSet.add("ShopeeLiveStreamingShow");
        hashSet.add("ShopeeLiveStreamingReplay");
        hashSet.add("ShopeeFeedsEditPage");
        hashSet.add("ShopeeFeedsCreatePost");
        hashSet.add("ShopeeLiveQuiz");
        hashSet.add("ShopeeARCatchGame");
        hashSet.add("ShopeeFeedsStoryUserFlow");
        hashSet.add("ShopeeFeedsCreateStory");
        hashSet.add("FeedsYoutubePreview");
    }

    public static void runInterceptors(Activity activity, @NonNull String str, JsonObject data) {
        // The cast means any List type other than ArrayList raises ClassCastException.
        // Interceptors run in list order, an exception from one skips those after it, and changing
        // the list during the loop can raise ConcurrentModificationException.
        ArrayList arrayList = (ArrayList) ProgressBarConfig.interceptors;
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((NavigationInterceptor) it.next()).intercept(activity, str, data);
        }
    }

    /**
     * Sends one route's navigation to path through the interceptors, as runInterceptors does.
     */
    public void navigate(Activity activity, @NonNull String path, JsonObject data) {
        runInterceptors(activity, path, data);
    }
}
