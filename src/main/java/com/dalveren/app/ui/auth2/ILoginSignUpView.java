/*
 * Gives login and sign-up screens shared default behaviour through the static DefaultImpls class.
 * It covers a loading overlay with a 15-second timeout runnable, two dialog styles whose buttons
 * call onDialogDismissed when asked to, a source lookup, and error toasts for failed SMS login.
 * Implementers supply the activity, the navigator, the timeout runnable, the toast display and the
 * dismiss handling. Several defaults are chained, so overriding hideLoading also changes
 * onViewDestroyed, and overriding handleSmsLoginError also changes onNetworkError.
 */
package com.dalveren.app.ui.auth2;

import android.app.Activity;
import android.text.TextUtils;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.renreren.common.thread.MainThreadPoster;
import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.network.processors.data.ResponseData;
import com.dalveren.app.tracking.splogger.helper.SpLoggerHelper;
import com.dalveren.app.tracking.trackingv3.PageTracker;
import com.dalveren.app.tracking.trackingv3.TrackingHelper;
import com.dalveren.app.ui.auth2.flow.FlowController;
import com.dalveren.app.ui.auth2.flow.FlowStateManager;
import com.dalveren.app.ui.auth2.spp.SppLoginErrorHandler;
import com.dalveren.app.ui.dialog.ChainedLoginDialogCallback;
import com.dalveren.app.ui.dialog.DialogHelper;
import com.dalveren.app.util.Navigator;
import com.ixbevo.basesdk.loading.LoadingHelper;

import org.jetbrains.annotations.NotNull;

/**
 * Shared contract for login and sign-up screens. The default methods run the shared behaviour held
 * in DefaultImpls.
 */
public interface ILoginSignUpView extends FromSourceProvider {

    /**
     * Singleton holder for the static error handler that every implementer shares.
     */
    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    @NotNull
    Activity getActivity();

    @NotNull
    Navigator getNavigator();

    /**
     * showLoadingWithTimeout cancels and reposts this runnable, and hideLoading cancels it. It may
     * be null, in which case no timeout is scheduled.
     */
    Runnable getMLoadingTimeoutRunnable();

    void showErrorToast(String errorMessage);

    /**
     * The dialog buttons call this only when the dialog was shown with isLeave true.
     */
    void onDialogDismissed();

    @Override
    default String getFromSource() {
        return DefaultImpls.resolveFromSource(this);
    }

    default void onLoginStart() {
        showLoadingWithTimeout();
    }

    default void showLoadingWithTimeout() {
        DefaultImpls.showLoadingWithTimeout(this);
    }

    default void hideLoading() {
        DefaultImpls.hideLoading(this);
    }

    default void showLoginDialog(String message, boolean isLeave) {
        DefaultImpls.showLoginDialog(this, message, isLeave);
    }

    default void showDeviceLimitDialog(String message, boolean isLeave) {
        DefaultImpls.showDeviceLimitDialog(this, message, isLeave);
    }

    /**
     * Routes to the device-limit dialog, so overriding showDeviceLimitDialog changes this too.
     */
    default void showMessage(String message, boolean isLeave) {
        showDeviceLimitDialog(message, isLeave);
    }

    default void showConfirmDialog(String message, boolean isLeave) {
        showLoginDialog(message, isLeave);
    }

    default void handleSmsLoginError(@NotNull ResponseData data) {
        DefaultImpls.handleSmsLoginError(data, this);
    }

    /**
     * Network errors take the same path as SMS login errors.
     */
    default void onNetworkError(@NotNull ResponseData data) {
        handleSmsLoginError(data);
    }

    /**
     * The lifecycle observer that showLoadingWithTimeout registers runs this, so the overlay and
     * the timeout are cleared when the activity is destroyed.
     */
    default void onViewDestroyed() {
        hideLoading();
    }

    final class Companion {
        @NotNull
        public static final Companion INSTANCE = new Companion();

        /**
         * One handler instance is created when Companion loads, and every call to
         * handleSmsLoginError uses it.
         */
        @NotNull
        public static final SppLoginErrorHandler sppRequestHelper = new SppLoginErrorHandler(new text.AppCallbacks());
    }

    final class DefaultImpls {

        public static String resolveFromSource(
                @NotNull ILoginSignUpView view
        ) {
            // Takes a non-null value from a host activity that provides a source itself. Otherwise
            // it falls back to the fromSource of FlowStateManager.current. The result is null when
            // neither gives one, including when no current controller is set.
            String fromSource = null;
            Activity activity = view.getActivity();
            FromSourceProvider flowProvider = activity instanceof FromSourceProvider ? (FromSourceProvider) activity : null;
            if (flowProvider != null) {
                fromSource = flowProvider.getFromSource();
                if (fromSource != null) {
                    return fromSource;
                }
            }

            FlowController flowController = FlowStateManager.current;
            fromSource = (flowController != null) ? flowController.fromSource : null;
            return fromSource;
        }

        public static void showLoadingWithTimeout(@NotNull ILoginSignUpView view) {
            // The overlay is shown first, so it appears even when no timeout runnable is supplied.
            LoadingHelper.showLoading(0, view.getActivity());
            Runnable runnable = view.getMLoadingTimeoutRunnable();
            // The runnable is cancelled and then reposted 15000 ms out, so repeated calls start
            // the timeout over again.
            if (runnable != null) {
                MainThreadPoster.getInstance().cancel(runnable);
            }
            runnable = view.getMLoadingTimeoutRunnable();
            if (runnable != null) {
                MainThreadPoster.getInstance().postDelayed(runnable, 15000L);
            }
            Activity activity = view.getActivity();
            // Only AppCompatActivity hosts get the destroy observer. Any other activity still gets
            // the overlay and the timeout, but no automatic cleanup.
            ComponentActivity activityLifeCycleOwner = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
            Lifecycle lifecycleRef = activityLifeCycleOwner == null ? null : activityLifeCycleOwner.getLifecycle();
            if (lifecycleRef != null) {
                // Detach once the host activity is destroyed
                lifecycleRef.addObserver(new DefaultLifecycleObserver() {

                    @Override
                    public void onDestroy(@NotNull LifecycleOwner owner) {
                        DefaultLifecycleObserver.super.onDestroy(owner);
                        // Each call to showLoadingWithTimeout adds its own observer, and each
                        // observer runs onViewDestroyed once and then removes itself.
                        view.onViewDestroyed();
                        lifecycleRef.removeObserver(this);
                    }
                });
            }
        }

        public static void hideLoading(@NotNull ILoginSignUpView view) {
            // Removes the overlay and cancels the pending timeout; any lifecycle observer added
            // earlier is left in place.
            LoadingHelper.removeLoading(view.getActivity());
            Runnable loadingTimeoutRunnable = view.getMLoadingTimeoutRunnable();
            if (loadingTimeoutRunnable != null) {
                MainThreadPoster.getInstance().cancel(loadingTimeoutRunnable);
            }
        }

        public static void showLoginDialog(
                @NotNull ILoginSignUpView view,
                String message,
                boolean isLeave
        ) {
            // Both buttons behave the same way: they call onDialogDismissed when isLeave is true
            // and otherwise do nothing here.
            DialogHelper.showAccountBannedDialog(view.getActivity(), view.getNavigator(), message, new DialogHelper.DialogCallback() {

                @Override
                public void onPositive() {
                    if (isLeave) {
                        view.onDialogDismissed();
                    }
                }

                @Override
                public void onNegative() {
                    if (isLeave) {
                        view.onDialogDismissed();
                    }
                }
            });
        }

        public static void showDeviceLimitDialog(
                @NotNull ILoginSignUpView view,
                String message,
                boolean isLeave
        ) {
            Activity activity = view.getActivity();
            // The plain callback is wrapped together with the navigator in
            // ChainedLoginDialogCallback, and that wrapper is what the dialog receives.
            ChainedLoginDialogCallback callback = new ChainedLoginDialogCallback(
                    new DialogHelper.DialogCallback() {

                        @Override
                        public void onPositive() {
                            if (isLeave) {
                                view.onDialogDismissed();
                            }
                        }

                        @Override
                        public void onNegative() {
                            if (isLeave) {
                                view.onDialogDismissed();
                            }
                        }
                    },
                    view.getNavigator()
            );

            // With no activity nothing is shown, although the callback has already been built.
            if (activity != null) {
                String title = "";
                // An empty or null message falls back to the sp_login_device_limit string. The
                // title is always empty.
                String content = TextUtils.isEmpty(message) ?
                        o0.t(R.string.sp_login_device_limit) :
                        message;
                int cancelBtnText = R.string.sp_label_learn_more;
                int confirmBtnText = R.string.sp_label_ok;
                boolean disableBackPress = false;
                // Shown with learn-more as the cancel button and OK as the confirm button, and
                // back press is not disabled.
                DialogHelper.showLabeledDialog(activity, title, content, cancelBtnText, confirmBtnText, callback, disableBackPress);
            }
        }

        public static void handleSmsLoginError(
                @NotNull ResponseData data,
                @NotNull ILoginSignUpView view
        ) {
            SppLoginErrorHandler sppRequestHelper = Companion.sppRequestHelper;
            // The shared handler gets the first chance. When it returns true, this method only
            // logs and stops, so no toast and no tracking follow.
            boolean handledBySpp = sppRequestHelper.handleLoginError(
                    view.getActivity(),
                    data.serviceId,
                    data.requestId,
                    data.response,
                    data.errcode,
                    data.message
            );
            if (handledBySpp) {
                SpLoggerHelper spLoggerHelper = SpLoggerHelper.INSTANCE;
                SpLoggerHelper.log$default(spLoggerHelper, "SppAuth-loginWithSmsFlow ShopeePay\u7684\u5931\u8d25\u5904\u7406", null, 6);
                return;
            }

            // Picks the toast text. A non-empty requestId wins outright; otherwise serviceId
            // selects a string. For example, with requestId empty, serviceId 4 gives
            // sp_invalid_account_or_password, 12 gives the country-restriction string, and an
            // unlisted id such as 7 gives the generic login-failed string.
            String msg = !TextUtils.isEmpty(data.requestId) ?
                    data.requestId :
                    (data.serviceId == -100 ?
                            o0.t(R.string.sp_network_error) :
                            (data.serviceId == 13 ? o0.t(R.string.sp_error_account_deleted) :
                                    ((data.serviceId == 2 || data.serviceId == 4) ?
                                            o0.t(R.string.sp_invalid_account_or_password) :
                                            (data.serviceId == 12 ?
                                                    o0.t(R.string.sp_login_error_country_restricted) :
                                                    o0.t(R.string.login_flow_error_toast_login_sp_failed)))));

            // Only non-empty text is shown and tracked; a resource that resolves to empty text
            // skips both steps.
            if (!TextUtils.isEmpty(msg)) {
                view.showErrorToast(msg);
                // Tracking is skipped when the activity has no page tracker.
                PageTracker tracker = TrackingHelper.getActivityTrackContext( view.getActivity());
                if (tracker != null) {
                    JsonObject json = new JsonObject();
                    // Logs one error_toast section impression, with the raw serviceId as
                    // error_code and the shown text as error_message.
                    json.addProperty("error_code", Integer.valueOf(data.serviceId));
                    json.addProperty("error_message", msg);
                    tracker.logSectionImpressions(
                            "error_toast",
                            kotlin.collections.CollectionsKt.listOf(json)
                    );
                }
            }
        }
    }
}
