/*
 * On a Choreographer frame, looks up the ABT client from the application's user component. When
 * one exists, it passes an object built from that client's AbtManager and 5, together with the
 * manager's scheduled executor, to ThreadPoolProxy.execute.
 */
package com.dalveren.app.abt;

import android.view.Choreographer;

import com.dalveren.abt.AbtClient;
import com.dalveren.abt.AbtManager;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.anr.threadpool.ThreadPoolProxy;

import java.util.concurrent.ScheduledThreadPoolExecutor;

public final class AbtFrameCallback implements Choreographer.FrameCallback {
    @Override
    public final void doFrame(long j) {
        try {
            AbtClient abtClient = ShopeeApplication.getInstance()
                .userComponent
                .experimentManager().abtClient;
            // Without a client nothing is scheduled for this frame.
            if (abtClient != null) {
                AbtManager abtManager = abtClient.getRepository();
                ScheduledThreadPoolExecutor executor = abtManager.getExecutor().getValue();
                ThreadPoolProxy.execute(new com.facebook.internal.d(abtManager, 5), executor);
            }
        } catch (Exception e) {
            LuBanMgr.getNonFatalTracker()
                .reportException(e);
        }
    }
}
