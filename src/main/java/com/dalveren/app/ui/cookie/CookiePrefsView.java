/*
 * A concrete cookie prompt view wired in the AndroidAnnotations style. Inflating its layout fires
 * the notifier, which calls onViewChanged. That method binds the scroll and content views and
 * attaches click handlers. The accept and reject buttons run the presenter's interactors, and
 * their results return through the event bus to the presenter. The setting button opens the cookie
 * settings path and closes the sheet. onViewChanged then hands this view to the presenter and
 * styles the privacy policy phrase in the content text.
 */
package com.dalveren.app.ui.cookie;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import com.amulyakhare.textie.d;
import com.amulyakhare.textie.e;
import com.amulyakhare.textie.f;
import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.google.gson.JsonObject;
import com.dalveren.app.util.Navigator;
import com.dalveren.navigator.NavigationPath;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CookiePrefsView extends CookieSettingView implements HasViews, OnViewChangedListener {
    /**
     * Set on the first onFinishInflate so that a later call does not inflate the layout a second
     * time.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public CookiePrefsView(Activity activity) {
        super(activity);
        // The view's own notifier is swapped in only long enough to register this view as a
        // listener, then the previous notifier is put back. As a result, the registration goes
        // only to viewNotifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            // Inflating with this view as the parent adds the layout's children here before the
            // notifier fires, so onViewChanged can find them.
            inflate(getContext(), R.layout.cookie_prefs_view, this);
            this.viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.scrollView = hasViews.internalFindViewById(R.id.scroll_view);
        this.tvContext = hasViews.internalFindViewById(R.id.tv_content);
        View acceptButton = hasViews.internalFindViewById(R.id.btn_accept);
        View rejectButton = hasViews.internalFindViewById(R.id.btn_reject);
        View settingButton = hasViews.internalFindViewById(R.id.btn_setting);
        // A button missing from the layout comes back as null and is left without a listener.
        if (acceptButton != null) {
            acceptButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // No result is handled here; it arrives later as a bus event and reaches the
                    // presenter's handleResponse.
                    CookiePrefsView.this.getPresenter().interactor.executeAndTrace();
                }
            });
        }
        if (rejectButton != null) {
            rejectButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CookiePrefsView.this.getPresenter().cookieInteractor.executeAndTrace();
                }
            });
        }
        if (settingButton != null) {
            settingButton.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CookieSettingView cookieSettingView = CookiePrefsView.this;
                    Navigator appUtil = cookieSettingView.getPresenter().appUtil;
                    JsonObject params = new JsonObject();
                    // The navigation parameters carry from_source set to prompt_popup.
                    params.addProperty("from_source", "prompt_popup");
                    appUtil.navigator.navigate(appUtil.activity, params,
                            NavigationPath.fromPath("/rn/@shopee-rn/gdpr-cookie-setting/COOKIE_SETTING"));
                    // The sheet is dismissed after navigation is started. If there is no sheet,
                    // only the navigation happens.
                    BottomSheetDialog bottomSheet = cookieSettingView.getBottomSheet();
                    if (bottomSheet != null) {
                        bottomSheet.dismiss();
                    }
                }
            });
        }
        // The presenter receives this view only after the buttons and child views are bound.
        getPresenter().update(this);
        // Highlight the privacy policy part of the content text as a link.
        f builder = f.e(R.string.sp_cookie_prefs_content, getContext());
        e span = builder.a(R.string.sp_cookie_prefs_privacy_policy).b();
        span.b = o0.j(R.color.link);
        d.a_2 style = (d.a_2) span.a;
        style.c = getDisposables();
        style.a();
        builder.d(getTvContext());
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Resolves ids within this view's own hierarchy for the notifier's callbacks.
        return findViewById(id);
    }
}
