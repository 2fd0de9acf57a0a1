/*
 * Drives the cookie consent prompt. It holds the accept-all and reject-all interactors that the
 * view's buttons run, a Navigator used to open the settings screen, and a CookieEventRegistrar
 * that brings the request results back. initView removes the bus listeners and refreshView adds
 * them; detach removes them and also drops the view. handleResponse turns a Success into a toast,
 * closes the sheet and applies the preferences, and turns a Failure into a message toast.
 */
package com.dalveren.app.ui.cookie;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.apm.launch.LaunchHelper;
import com.dalveren.app.domain.interactor.cookie.AcceptAllCookiesInteractor;
import com.dalveren.app.domain.interactor.cookie.RejectAllCookiesInteractor;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.ui.base.BasePresenter;
import com.dalveren.app.util.Navigator;
import com.dalveren.cookiesmanager.remote.ApiResult;
import com.dalveren.cookiesmanager.remote.response.PreferencesResponse;

import org.jetbrains.annotations.NotNull;

public final class CookiePrefsPresenter extends BasePresenter<CookieSettingView> {
    @NotNull
    public final Navigator appUtil;
    @NotNull
    public final AcceptAllCookiesInteractor interactor;
    @NotNull
    public final RejectAllCookiesInteractor cookieInteractor;
    @NotNull
    public final CookieEventRegistrar eventRegistrar;

    public CookiePrefsPresenter(@NotNull AcceptAllCookiesInteractor acceptAllCookiesInteractor, @NotNull RejectAllCookiesInteractor rejectAllCookiesInteractor, @NotNull Navigator appUtil) {
        this.interactor = acceptAllCookiesInteractor;
        this.cookieInteractor = rejectAllCookiesInteractor;
        this.appUtil = appUtil;
        // The registrar is passed this presenter so its bus handlers can call handleResponse.
        this.eventRegistrar = new CookieEventRegistrar(this);
    }

    @Override
    public final void initView() {
        // initView unregisters rather than registers, so results are only received after
        // refreshView has run.
        this.eventRegistrar.unregister();
    }

    @Override
    public final void refreshView() {
        this.eventRegistrar.register();
    }

    /** Drops the event listeners and the view; a result arriving later finds no view. */
    public final void detach() {
        this.eventRegistrar.unregister();
        this.value = null;
    }

    /**
     * For a Success, the toast is shown before the view is used. If no view is attached,
     * getBottomSheet throws NullPointerException after the toast has already appeared; the catch
     * swallows it, so the preferences are not applied.
     */
    public final void handleResponse(ApiResult<PreferencesResponse> apiResult) {
        try {
            if (apiResult instanceof ApiResult.Success) {
                CookieSettingView view = this.value;
                String string = o0.t(R.string.sp_label_update_successfully);
                Integer num = R.drawable.ic_notice_successful;
                ToastManager.show(num, string);
                BottomSheetDialog bottomSheet = view.getBottomSheet();
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
                view.getContext();
                // If the response has no data block, null preferences are passed on to
                // CookieDialogManager.applyCookieSettings.
                PreferencesResponse.PreferencesData data = ((PreferencesResponse) ((ApiResult.Success) apiResult).getData()).getData();
                CookieDialogManager.applyCookieSettings(data != null ? data.getPreferences() : null);
            } else {
                // An ApiResult that is neither Success nor Failure is ignored.
                if (apiResult instanceof ApiResult.Failure) {
                    CookieSettingView view = this.value;
                    int intValue = ((ApiResult.Failure) apiResult).getErrorCode();
                    String str = ((ApiResult.Failure) apiResult).getErrorMessage();
                    // Only the failure's error message is shown to the user.
                    LaunchHelper.showMessageToast(str);
                }
            }
        } catch (Throwable th) {
            // Errors while handling the result are ignored.
            kotlin.ResultKt.createFailure(th);
        }
    }
}
