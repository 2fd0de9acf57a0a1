// Stand-in for the media SDK's entry (com.dalveren.sz.mediasdk.SSZMediaManager; the SDK, with its
// effect and music engine, is not in this tree): the device info the magic requests are built from,
// and the preparation of a magic effect or a music track. No effect engine runs here, so a
// preparation is only logged; the listener type has no step to tell.
package com.dalveren.sz.mediasdk;

import android.util.Log;

import com.dalveren.sz.mediasdk.config.SSZMediaMagicModel;
import com.dalveren.sz.mediasdk.config.SSZSameMusicConfig;
import com.dalveren.sz.mediasdk.data.SSZMediaSDKDeviceInfo;
import com.dalveren.sz.mediasdk.function.base.SSZFunctionListener;

public final class SSZMediaManager {
    private static final String TAG = "SSZMediaManager";
    private static volatile SSZMediaManager instance;

    private SSZMediaManager() {
    }

    public static SSZMediaManager getInstance() {
        if (instance == null) {
            synchronized (SSZMediaManager.class) {
                if (instance == null) {
                    instance = new SSZMediaManager();
                }
            }
        }
        return instance;
    }

    public SSZMediaSDKDeviceInfo getAndroidDeviceInfo() {
        return new SSZMediaSDKDeviceInfo();
    }

    public void prepareMagic(String businessId, SSZMediaMagicModel magic, SSZFunctionListener listener) {
        Log.i(TAG, "prepareMagic " + businessId + " " + magic.getMagicId() + ": no effect engine in this build");
    }

    public void prepareMusic(String businessId, SSZSameMusicConfig music, SSZFunctionListener listener) {
        Log.i(TAG, "prepareMusic " + businessId + " " + music.getMusicId() + ": no music engine in this build");
    }
}
