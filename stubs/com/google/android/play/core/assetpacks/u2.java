// Stand-in for Play Core's internal thread factory com.google.android.play.core.assetpacks.u2 (not
// served): makes the thread of the asset-pack background executor that text.LogHelper.a() builds.
package com.google.android.play.core.assetpacks;

import java.util.concurrent.ThreadFactory;

public final class u2 implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(runnable, "AssetPackBackgroundExecutor");
    }
}
