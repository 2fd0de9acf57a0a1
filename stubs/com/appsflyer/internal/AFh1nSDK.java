// Stand-in for the AppsFlyer SDK's shrunk internal AFh1nSDK (com.appsflyer.internal; AppsFlyer is
// served by no registry here): a(sdk, task), the step the app's runnable g0 posts, runs the SDK task it
// is handed. No attribution service is here.
package com.appsflyer.internal;

public class AFh1nSDK {
    public static void a(AFh1nSDK sdk, Runnable task) {
        if (task != null) {
            task.run();
        }
    }
}
