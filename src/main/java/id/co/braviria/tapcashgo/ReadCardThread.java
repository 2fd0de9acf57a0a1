/*
 * Runs as a short-lived thread that only posts the creation of a progress dialog to the activity's
 * UI thread and then returns, so the dialog is built off the thread that reads the card. The
 * dialog is stored in the SDK's progressDialog field, where the tag callback later dismisses it.
 */
package id.co.braviria.tapcashgo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

public final class ReadCardThread extends Thread {

    public final BniTapcashSDK sdk;
    public final Context context;
    public final Activity activity;

    public ReadCardThread(BniTapcashSDK sdk, Activity activity, Context context) {
        this.sdk = sdk;
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final void run() {
        boolean isMainThread = Looper.getMainLooper() == Looper.myLooper();
        if (isMainThread) {
            Tracer.begin("run", "id/co/braviria/tapcashgo/BniTapcashSDK$2", "runnable");
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                if (onMainThread) {
                    Tracer.begin("run", "id/co/braviria/tapcashgo/BniTapcashSDK$2$1", "runnable");
                }
                // This assignment happens only when the UI thread runs the posted task, which can
                // be after the posting thread has already finished.
                sdk.progressDialog = new ProgressDialog(context);
                // Not cancelable, so back presses and outside taps leave the dialog open until the
                // reader dismisses it.
                sdk.progressDialog.setCancelable(false);
                sdk.progressDialog.setTitle("Jangan lepaskan kartu!");
                sdk.progressDialog.setMessage("Membaca Kartu...");
                sdk.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                sdk.progressDialog.setProgress(0);
                sdk.progressDialog.setMax(100);
                sdk.progressDialog.show();
                if (onMainThread) {
                    Tracer.end("run", "id/co/braviria/tapcashgo/BniTapcashSDK$2$1", "runnable");
                }
            }
        });
        if (isMainThread) {
            Tracer.end("run", "id/co/braviria/tapcashgo/BniTapcashSDK$2", "runnable");
        }
    }

}
