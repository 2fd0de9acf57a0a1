/*
 * Drives NFC card reading. startCardReading stores the read mode, builds a reader callback and
 * turns on reader mode for the context's activity, and stopCardReading turns it off. For each
 * discovered tag, the callback starts a ReadCardThread that shows a progress dialog and reads the
 * card on the callback's thread. It then waits one second, dismisses the dialog and reports a
 * CardData or an ErrorResult to the listener. The context, listener, reader flag and callback are
 * static, so the most recently constructed instance's values apply to every instance.
 */
package id.co.braviria.tapcashgo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.widget.Toast;

import com.renreren.support.service.scheme.ErrorResult;
import com.beeasy.toppay.R;
import com.chinanetcenter.wcs.android.network.ResultPair;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;

import id.co.braviria.tapcashgo.card.Card;
import id.co.braviria.tapcashgo.model.CardData;

import java.util.Objects;

public final class BniTapcashSDK {

    public static Context context;
    public static TapcashListener listener;

    public static boolean readerEnabled = false;
    public static int readMode = 0;
    public static NfcAdapter.ReaderCallback readerCallback = null;

    public ProgressDialog progressDialog;

    /**
     * The context must be an Activity, because startCardReading, the tag callback and
     * stopCardReading all cast it.
     */
    public BniTapcashSDK(Context context, TapcashListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public interface TapcashListener {
        void onSuccess(CardData data);
        void onError(ErrorResult error);
    }

    /**
     * Clears readerEnabled before disabling reader mode. A context that is not an Activity makes
     * the cast throw.
     */
    public static void stopCardReading(Context context) {
        Activity activity = (Activity) context;
        readerEnabled = false;
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(activity);
        if (nfcAdapter != null) {
            nfcAdapter.disableReaderMode(activity);
        }
    }

    public final void startCardReading(int mode) {
        TapcashListener listener = this.listener;
        // When there is no listener, or readerEnabled is false, only a toast is shown and reader
        // mode is left untouched.
        if (listener == null || !readerEnabled) {
            Toast.makeText(this.context, R.string.error_SDK_no_listener, 2).show();
            return;
        }
        readMode = mode;
        readerCallback = new NfcAdapter.ReaderCallback() {
            @Override
            public void onTagDiscovered(Tag tag) {
                Objects.toString(tag);
                try {
                    Activity activity = (Activity) context;
                    // The dialog thread starts before the card read, so the spinner can appear
                    // while Card.readCard blocks this thread.
                    Thread readCardThread = new ReadCardThread(BniTapcashSDK.this, activity, context);
                    try {
                        // A failure in the stack-size adjustment is reported as non-fatal, and the
                        // thread still starts.
                        if (StackSizeFix.isStackSizeFixNeeded()) {
                            StackSizeFix.reduceStackSize(readCardThread);
                        }
                    } catch (Throwable th2) {
                        LuBanMgr.getNonFatalTracker().report(th2);
                    }
                    readCardThread.start();

                    ResultPair result = Card.readCard(tag);

                    // The UI thread assigns progressDialog, which may still be unset after this
                    // one-second pause.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) { }
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    // Data wins when both are set. A read with neither data nor error notifies no
                    // one.
                    if ((CardData) result.first != null) {
                        BniTapcashSDK.listener.onSuccess((CardData) result.first);
                    } else if ((ErrorResult) result.second != null) {
                        BniTapcashSDK.listener.onError((ErrorResult) result.second);
                    }

                } catch (Exception e) {
                    e.getMessage();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ie) { }

                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    String errorMsg = e.getMessage();
                    // The listener is read once here, so the error goes to whichever listener is
                    // current when the failure is handled.
                    TapcashListener tapcashListener = BniTapcashSDK.listener;
                    // TAPCASH01 is the default. The exception message selects a more specific code
                    // only when it exactly matches a TapcashErrorCode constant name: a message of
                    // TAPCASH03 gives the unsupported card type error.
                    ErrorResult error = new ErrorResult(
                            "TAPCASH01",
                            "Pembacaan tidak sempurna. Mohon ulangi",
                            1
                    );
                    TapcashErrorCode errorCode;
                    try {
                        errorCode = TapcashErrorCode.valueOf(errorMsg);
                    } catch (IllegalArgumentException | NullPointerException unknownCode) {
                        // messages that are no known code keep the generic error
                        errorCode = null;
                    }
                    if (errorCode != null) {
                        switch (errorCode) {
                            case TAPCASH02:
                                error = new ErrorResult("TAPCASH02", "Request time out", 1);
                                break;
                            case TAPCASH03:
                                error = new ErrorResult("TAPCASH03", "Unsupported card type", 1);
                                break;
                            case TAPCASH04:
                                error = new ErrorResult("TAPCASH04", "Error reading purse", 1);
                                break;
                            case TAPCASH05:
                                error = new ErrorResult("TAPCASH05", "Kartu tidak dikenal / Bukan kartu BNI", 1);
                                break;
                        }
                    }
                    tapcashListener.onError(error);
                }
            }
        };
        NfcAdapter nfcAdapter = NfcAdapter.getDefaultAdapter(this.context);
        Activity activity = (Activity) context;
        if (nfcAdapter != null) {
            // Reader mode needs the activity and the callback just built. On a device without NFC,
            // the callback is stored but never registered.
            nfcAdapter.enableReaderMode(activity, readerCallback, 129, null);
        }
    }
}
