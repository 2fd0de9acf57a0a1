/*
 * Screen shown in safe mode. onCreate sets the layout and shows a two-button dialog; its listener
 * resets the crash count and calls relaunch. relaunchApp starts the app's launch activity with
 * from_safe_mode and a safe_mode_extra string, then finishes without animation. After 200 ms it
 * runs SafeModeTask 0, which ends the process.
 */
package com.dalveren.app.safemode.presentation.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.dialog.DialogHelper;

import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

public class SafeModeActivity extends ComponentActivity {
    public static final int EXIT_CODE = 0;
    @NotNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void relaunch(SafeModeActivity safeModeActivity) {
        safeModeActivity.relaunchApp("");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        new WeakReference<>(this);
        initSafeMode();
    }

    public final void relaunchApp(@NotNull String str) {
        // Can return null when the package has no launch entry, which is why each edit below is
        // guarded.
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launchIntentForPackage != null) {
            launchIntentForPackage.setPackage(null);
        }
        if (launchIntentForPackage != null) {
            launchIntentForPackage.putExtra("from_safe_mode", true);
        }
        if (launchIntentForPackage != null) {
            // setFlags replaces any flags the package manager set rather than adding to them.
            launchIntentForPackage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (launchIntentForPackage != null) {
            launchIntentForPackage.putExtra("safe_mode_extra", str);
        }
        startActivity(launchIntentForPackage);
        finish();
        overridePendingTransition(0, 0);
        // Task 0 ends this process 200 ms after startActivity and finish have been issued.
        this.mainHandler.postDelayed(new SafeModeTask(0), 200);
    }

    public void initSafeMode() {
        setContentView(R.layout.layout_safe_mode_activity);
        DialogHelper.showTwoButtonDialog(0, R.string.safe_mode_dialog_content, R.string.safe_mode_enter_no, R.string.safe_mode_enter_yes, this, new SafeModeDialogListener(this), false);
    }
}
