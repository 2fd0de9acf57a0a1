package androidx.fragment.app.strictmode;

import com.dalveren.dalnezo.auth.auth.model.param.ICallback;
import com.ixbevo.login.common.net.Base64ImageResponse;
import com.ixtefen.reactpush.listener.ReactPushBundle;
import com.ixtefen.reactpush.listener.SyncListenerUI;
import com.renreren.login.v2.ui.widget.CaptchaDialog;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

/**
 * A small switch runnable of the app: what it does is fixed by the kind its poster gives.
 * 1: a refreshed captcha image (CaptchaRefreshCallback) is shown in the captcha dialog.
 * 2: a bundle sync (ReactPushBundle.sync) runs with the queued UI listener.
 * 10: an attachment upload's result (AttachUploadCallback); only logged here.
 * 14: a created biometric key's public key (BiometricKeyUtil) goes to the callback.
 */
public final class b_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object payload;

    public b_2(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void run() {
        switch (kind) {
            case 1: {
                CaptchaDialog dialog = (CaptchaDialog) target;
                Bitmap image = androidx.appcompat.d.d(((Base64ImageResponse) payload).getBase64Image());
                ImageView imageView = dialog.captchaImage;
                if (imageView != null) {
                    imageView.setImageBitmap(image);
                }
                break;
            }
            case 2:
                ((ReactPushBundle) target).syncInternal((SyncListenerUI) payload);
                break;
            case 14:
                ((ICallback<String>) target).onSuccess((String) payload);
                break;
            default:
                // Nothing in the tree shows this kind's work (kind 10: the attachment upload's
                // result, which its own part handles).
                Log.i("b_2", "kind " + kind + " posted");
                break;
        }
    }
}
