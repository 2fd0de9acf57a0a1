/*
 * Turns a caught error into an on-screen notice. notifyError builds the text and posts an
 * ExceptionNotifyTask to the main thread, which creates the popupNotifier and toastNotifier fields
 * on first need and reuses them for later notices.
 */
package com.dalveren.sz.log;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalveren.app.sdk.modules.FeatureFlagHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class ExceptionNotifier {
    public final Context context;
    public ErrorToast toastNotifier;
    public ErrorPopupWindow popupNotifier;

    public Handler handler;

    public ExceptionNotifier(Context context) {
        // Posting through a main-looper handler lets notifyError be called from any thread while
        // the UI work runs on the main thread.
        this.handler = new Handler(Looper.getMainLooper());
        this.context = context.getApplicationContext();
    }


    public final void notifyError(String message, Throwable error) {
        Throwable tmpError;
        try {
            // 开关开启时不做提示
            if (FeatureFlagHelper.isFeatureEnabled("6af9db61b122643d23bb3762e3647b99a1b0fff3b85ede36ffe3f98fb5753a94")) {
                return;
            }
            if (error == null || message == null) {
                return;
            }
            tmpError = error;
        } catch (Throwable e) {
            return;
        }
        // If any exception in the cause chain is an UnknownHostException, the stack trace stays
        // empty and only the message is shown.
        while (tmpError != null
                // 网络异常不附带堆栈
                && !(tmpError instanceof UnknownHostException)) {
            tmpError = tmpError.getCause();
        }
        String stackTrace = "";
        if (tmpError == null) {
            // not UnknownHostException
            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);

            error.printStackTrace(printWriter);
            printWriter.flush();
            stackTrace = stringWriter.toString();
        }
        handler.post(new ExceptionNotifyTask(this, stackTrace, message));
    }

}
