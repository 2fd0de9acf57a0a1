package guard.core;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.widget.Toast;

import java.lang.reflect.Method;

import errorscreen.ErrorActivity;

public class ErrorReporter {
    /**
     * Show the error screen and kill the process, or only show a toast
     * when no exception message is given
     *
     * @param exceptionMessage The exception message to add to the error message
     * @param toastMessage     Toast message that is shown when there is no exception message
     */
    public static void showErrorAndExit(String exceptionMessage, String toastMessage) {
        Context appContext;
        try {
            Class<?> appGlobalsClass = Class.forName("android.app.AppGlobals");
            Method getInitialApplicationMethod = appGlobalsClass.getMethod("getInitialApplication");
            appContext = (Context) getInitialApplicationMethod.invoke(null);
        } catch (Exception lif) {
            throw new RuntimeException(lif);
        }
        // Null or empty message: show the toast only, and only on the main thread. Off the main
        // thread nothing is shown.
        if (exceptionMessage == null || exceptionMessage.isEmpty()) {
            if (toastMessage != null) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    try {
                        Toast.makeText(appContext, toastMessage, Toast.LENGTH_LONG).show();
                        // Blocks the calling main thread for 3 seconds. An interrupt is rethrown
                        // as RuntimeException.
                        Thread.sleep(3000);
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
            return;
        } else {
            ErrorReporter.startErrorActivity(appContext, exceptionMessage);
        }
        // On Android 14 and later, the tasks are removed and the error screen is started a second
        // time before the kill.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            ActivityManager am = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.AppTask task : am.getAppTasks()) {
                task.finishAndRemoveTask();
            }
            ErrorReporter.startErrorActivity(appContext, exceptionMessage);
        }
        Process.killProcess(Process.myPid());
    }

    /**
     * Does nothing.
     */
    public static void noOp() {

    }

    /**
     * Pass a new exception to the default uncaught exception handler,
     * then kill the process
     */
    public static void crashProcess() {
        RuntimeException hookException = new RuntimeException();
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        // With no default handler, the exception goes nowhere and only the kill happens.
        if (defaultUncaughtExceptionHandler != null) {
            defaultUncaughtExceptionHandler.uncaughtException(Thread.currentThread(), hookException);
        }
        // Still runs if the handler returns.
        Process.killProcess(Process.myPid());
    }

    /**
     * Opens the ErrorActivity with the supplied message
     *
     * @param context             The context for starting the Activity
     * @param exceptionMessage The exception message to add to the error message
     */
    public static void startErrorActivity(Context context, String exceptionMessage) {
        Intent intent = new Intent(context, ErrorActivity.class);
        // ErrorActivity must read the message under the key "c".
        intent.putExtra("c", exceptionMessage);
        // NEW_TASK is required because the context here may be the application, not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
