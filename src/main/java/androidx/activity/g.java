package androidx.activity;

import android.content.Context;
import android.util.Log;

import androidx.profileinstaller.ProfileInstaller;

import com.dalveren.app.network.captcha.CaptchaInterceptorHelper;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.WsUploadManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.zenrador.nfc.sdk.nfc.stepNfc.NfcConfigManager;
import com.zenrador.nfc.sdk.nfc.stepNfc.StepNfcCallback;

/**
 * The app's posted task that the shrinker placed in androidx.activity (it is no part of AndroidX):
 * kind says whose step runs on target.
 */
public final class g implements Runnable {
    private final Object target;
    private final int kind;

    public g(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // Posted a few seconds after start-up: writes the app's baseline profile off the main thread.
            case 5: {
                final Context context = (Context) target;
                new Thread(() -> ProfileInstaller.writeProfile(context), "ProfileInstaller").start();
                break;
            }
            // Posted on the UI thread once a card read has set the card data: tells the NFC step's callback.
            case 7: {
                NfcConfigManager configManager = (NfcConfigManager) target;
                StepNfcCallback callback = configManager.getCallback();
                if (callback != null) {
                    callback.onSuccess(String.valueOf(configManager.getCardData()));
                }
                break;
            }
            // Posted a second after a captcha is cancelled; nothing in the tree shows its work, so it only logs.
            case 12:
                Log.i("CaptchaInterceptor", "captcha cancelled: " + (CaptchaInterceptorHelper) target);
                break;
            // WsUploadManager.notifyFinished on the upload thread: the upload ends as cancelled, as the USS manager's does.
            case 20: {
                WsUploadManager manager = (WsUploadManager) target;
                manager.cancelled = true;
                if (manager.listener != null) {
                    manager.listener.onUploadFinished(WsUploadManager.buildResult(manager, false, true, null),
                            UploadManager.UploadError.UploadCancel);
                }
                break;
            }
            // Posted when a buffering lag after the first begins; nothing shows its report, so it only logs.
            case 23: {
                PlayerReporterState state = (PlayerReporterState) target;
                Log.i("PlayerReporterState", "lag " + state.lagCount + " started at " + state.lagStartTime);
                break;
            }
            default:
                Log.d("g", "no task of kind " + kind);
        }
    }
}
