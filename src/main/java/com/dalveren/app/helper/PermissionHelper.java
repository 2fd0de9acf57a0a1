package com.dalveren.app.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.sz.picuploadsdk.Logger2;

/**
 * Runtime permissions that a screen's feature needs. The feature's callback runs its action once
 * every permission is granted; a refusal ends in the dialog that leads to the app's settings.
 */
public final class PermissionHelper {

    private static final String TAG = "PermissionHelper";
    private static final String FRAGMENT_TAG = "com.dalveren.app.helper.PermissionHelper.Request";

    /**
     * What the asking feature does with the outcome.
     */
    public interface PermissionCallback {

        /** The user chose to open the app's settings from the settings dialog. */
        void onPopupPositive();

        /** The user turned a permission dialog down. */
        void onPopupNegative();

        /** Every permission asked for is granted: the feature's action runs. */
        void permissionAction();
    }

    private PermissionHelper() {
    }

    /**
     * Asks for the permissions. Granted already: the action runs at once. Where Android wants the
     * reason shown first, a dialog shows rationaleResId under titleResId; going on asks (see
     * PopupCallback), cancelling calls onPopupNegative. A refusal shows titleResId and
     * settingsHintResId in the settings dialog.
     */
    public static void requestPermissionWithRationale(Activity activity, String[] permissions, int requestCode,
            int rationaleResId, int titleResId, int settingsHintResId, PermissionCallback callback) {
        if (activity == null || permissions == null || callback == null) {
            return;
        }
        if (hasPermissions(activity, permissions)) {
            callback.permissionAction();
            return;
        }
        if (shouldShowRationale(activity, permissions)) {
            // showSimpleDialog hands its positive button to onNegative, which PopupCallback turns
            // into the request; its negative button reaches onPositive (the user gave up).
            DialogHelper.showSimpleDialog(activity, o0.t(titleResId), o0.t(rationaleResId),
                    o0.t(R.string.sp_label_ok), o0.t(R.string.sp_label_cancel),
                    new PopupCallback(activity, permissions, titleResId, R.string.sp_settings,
                            R.string.sp_label_cancel, callback),
                    null, true);
            return;
        }
        request(activity, permissions, requestCode, o0.t(titleResId), o0.t(settingsHintResId),
                o0.t(R.string.sp_settings), o0.t(R.string.sp_label_cancel), callback);
    }

    /**
     * Asks for the permissions with no reason shown first; a refusal shows the settings dialog
     * under titleResId with the given button texts.
     */
    public static void requestPermission(Activity activity, String[] permissions, int titleResId,
            String positive, String negative, PermissionCallback callback) {
        if (activity == null || permissions == null || callback == null) {
            return;
        }
        if (hasPermissions(activity, permissions)) {
            callback.permissionAction();
            return;
        }
        request(activity, permissions, RequestFragment.DEFAULT_REQUEST_CODE, o0.t(titleResId), "",
                positive, negative, callback);
    }

    /**
     * The dialog after a refusal: its settings button opens the app's details in the system
     * settings and calls onPopupPositive; cancelling calls onPopupNegative.
     */
    public static void showSettingsDialog(Activity activity, String title, String message, PermissionCallback callback) {
        showSettingsDialog(activity, title, message, o0.t(R.string.sp_settings),
                o0.t(R.string.sp_label_cancel), callback);
    }

    private static void showSettingsDialog(Activity activity, String title, String message, String positive,
            String negative, PermissionCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogHelper.showSimpleDialog(activity, title, message, positive, negative, new DialogHelper.DialogCallback() {
            // The positive button of showSimpleDialog calls onNegative.
            @Override
            public void onNegative() {
                openAppSettings(activity);
                if (callback != null) {
                    callback.onPopupPositive();
                }
            }

            @Override
            public void onPositive() {
                if (callback != null) {
                    callback.onPopupNegative();
                }
            }
        }, null, true);
    }

    private static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    private static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", activity.getPackageName(), null));
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Logger2.logError(TAG, "openAppSettings failed", e);
        }
    }

    /**
     * The system request goes through a fragment without a view, so its result comes back here
     * whatever the host activity does with its own results. Hosts that are no FragmentActivity
     * only get the system dialog.
     */
    private static void request(Activity activity, String[] permissions, int requestCode, String title,
            String message, String positive, String negative, PermissionCallback callback) {
        if (!(activity instanceof FragmentActivity)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        if (manager.isStateSaved()) {
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.requestCode = requestCode & 0xffff;
        fragment.title = title;
        fragment.message = message;
        fragment.positive = positive;
        fragment.negative = negative;
        fragment.callback = callback;
        fragment.setRetainInstance(true);
        manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNow();
        fragment.requestPermissions(permissions, fragment.requestCode);
    }

    /**
     * Holds one request until its result; removed once the result is handled.
     */
    public static final class RequestFragment extends Fragment {

        static final int DEFAULT_REQUEST_CODE = 4097;

        String[] permissions;
        int requestCode;
        String title;
        String message;
        String positive;
        String negative;
        PermissionCallback callback;

        @Override
        public void onRequestPermissionsResult(int code, @NonNull String[] names, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(code, names, grantResults);
            if (code != requestCode) {
                return;
            }
            Activity activity = getActivity();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (callback == null || activity == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (granted) {
                callback.permissionAction();
            } else {
                showSettingsDialog(activity, title, message, positive, negative, callback);
            }
        }
    }
}
