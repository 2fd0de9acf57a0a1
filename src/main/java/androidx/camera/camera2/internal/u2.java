package androidx.camera.camera2.internal;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.WsUploadManager;
import com.dalveren.shpssdk.risk.RiskTokenManager2;

/**
 * One Runnable shared by several callers. The value of a selects the action, b is its target and c
 * its argument, each cast to the type that case expects.
 */
public final class u2 implements Runnable {
    public final int a;
    public final Object b;
    public final Object c;

    public u2(int taskId, Object target, Object argument) {
        this.a = taskId;
        this.b = target;
        this.c = argument;
    }

    @Override
    public final void run() {
        switch (this.a) {
            // ConfigUtils.sendEvent: the chat screens post it on the main handler after a copy, a
            // failed image send or a too-short search; the text is shown as a short toast.
            case 4:
                String text = (String) this.b;
                if (TextUtils.isEmpty(text)) {
                    Log.d("u2", "sendEvent with no text: nothing to show");
                    return;
                }
                Toast.makeText(ShopeeApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
                return;
            // WsUploadManager.setListener: the listener is set on the upload thread.
            case 6:
                ((WsUploadManager) this.b).listener = (UploadManager.UploadCallback) this.c;
                return;
            // RiskTokenManager2.onGetRiskTokenSuccess: hands the token to the configured callback.
            case 8:
                RiskTokenManager2.accessNotifyTokenSuccess((RiskTokenManager2) this.b, (String) this.c);
                return;
            default:
                Log.d("u2", "no task of kind " + this.a);
        }
    }
}
