/*
 * Exposes two promise-based methods to React Native JavaScript, under the module name
 * "MmsAudioManagerModule", that request or abandon system audio focus through an AudioFocusHelper.
 * Whichever method runs first creates the helper, and both methods reuse it afterwards, so a
 * release acts on the same helper that made the request.
 */
package com.dalveren.sz.mmsplayer.player.rn;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.dalveren.react.sdk.bridge.protocol.DataResponse;
import com.dalveren.sz.mmsplayer.util.AudioFocusHelper;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public class RnMmsAudioManagerModule extends ReactContextBaseJavaModule {

    private static final String TAG = "RnMmsAudioManagerModule";
    private static final String NAME = "MmsAudioManagerModule";
    /**
     * Stays null until the first request or release call with a usable context, then lives as long
     * as the module instance.
     */
    private AudioFocusHelper mAudioFocusManager;

    public RnMmsAudioManagerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return NAME;
    }

    @ReactMethod
    public void releaseAudioFocus(Promise promise) {
        MmsLogger.logWithTag(TAG, "rn releaseAudioFocus");
        // A missing context resolves rather than rejects the promise, with a JSON error string,
        // while the normal path resolves a plain boolean, so JavaScript callers must accept both
        // result shapes.
        if (getReactApplicationContext() == null) {
            promise.resolve(DataResponse.error("context为空，无法为mmsplayer释放系统音频焦点").toJson());
            return;
        }

        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusHelper(getReactApplicationContext());
        }
        boolean result = mAudioFocusManager.abandonFocus();
        promise.resolve(result);
        MmsLogger.logWithTag(TAG, "rn releaseAudioFocus END isSuccessful " + result);
    }

    @ReactMethod
    public void requestAudioFocus(Promise promise) {
        MmsLogger.logWithTag(TAG, "rn requestAudioFocus");
        if (getReactApplicationContext() == null) {
            promise.resolve(DataResponse.error("context为空，无法为mmsplayer获取系统音频焦点").toJson());
            return;
        }

        if (mAudioFocusManager == null) {
            mAudioFocusManager = new AudioFocusHelper(getReactApplicationContext());
        }

        boolean result = mAudioFocusManager.requestFocus();
        promise.resolve(result);
        MmsLogger.logWithTag(TAG, "rn requestAudioFocus END isSuccessful " + result);
    }

}
