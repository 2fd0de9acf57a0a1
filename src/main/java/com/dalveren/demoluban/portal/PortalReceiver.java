package com.dalveren.demoluban.portal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalveren.luban.base.logger.LLog;

/**
 * Receives the portal test broadcast (action com.dalveren.luban.portal) and runs the native test
 * its "type" extra names: "mmap" or "native_crash".
 */
public class PortalReceiver extends BroadcastReceiver {

    private final PortalTestDemo demo;

    public PortalReceiver(PortalTestDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent == null ? null : intent.getStringExtra("type");
        LLog.info("PortalTestDemo", "portal test: " + type);
        if ("mmap".equals(type)) {
            PortalTestDemo.runMMapTest(demo);
        } else if ("native_crash".equals(type)) {
            PortalTestDemo.runNativeCrash(demo);
        }
    }
}
