/*
 * Runs a bound service whose binder answers fetchResult by calling ConfigClient.createResult in
 * the service's own process and returning the response. Only the four fields ShpssResponse parcels
 * reach the caller. onBind hands back the same stub for every intent, between Tracer begin and end
 * calls.
 */
package com.dalveren.shpssdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalveren.monitor.trace.Tracer;

public class ShpssService extends Service {
    public static final int SERVICE_FLAG = 16;

    private final IRemoteData.Stub mBinder = new IRemoteData.Stub() {
        @Override
        public ShpssResponse fetchResult(int resultId) {
            return ConfigClient.createResult(resultId);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        Tracer.begin("onBind", "com/dalveren/shpssdk/wvvvuvww", "service");
        IRemoteData.Stub mBinder = this.mBinder;
        Tracer.end("onBind", "com/dalveren/shpssdk/wvvvuvww", "service");
        return mBinder;
    }
}
