/*
 * Shows the reclaim-phone failure page. The layout is inflated only on the first onFinishInflate,
 * which fires this view's notifier and runs onViewChanged. There the failure text and both buttons
 * are bound, and the presenter is attached to the scope and then given this view. The message is
 * built from a string resource and the user's phone number and written into tvReclaimPhoneFailed.
 * Each button then gets its click listener.
 */
package com.dalveren.app.ui.auth2.signup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.renreren.login.core.captcha.CaptchaClickListener;
import com.renreren.login.ui.activity.MultiModeClickListener;
import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.data.viewmodel.UserData;
import com.dalveren.app.util.ScreenHelper;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReclaimPhoneFailureView extends SignUpView implements HasViews, OnViewChangedListener {
    /**
     * Guards against inflating the layout and binding the views a second time.
     */
    public boolean inflated = false;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    public ReclaimPhoneFailureView(UserData userData, Context context) {
        super(userData, context);
        // The global notifier is replaced only while this view registers as a listener, then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void onFinishInflate() {
        if (!this.inflated) {
            this.inflated = true;
            inflate(getContext(), R.layout.reclaim_phone_failure_page_view, this);
            this.viewNotifier.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        this.tvReclaimPhoneFailed = hasViews.internalFindViewById(R.id.tvReclaimPhoneFailed);
        this.btnUseDifferentPhoneNumber = hasViews.internalFindViewById(R.id.btnUseDifferentPhoneNumber);
        this.btnContactCustomerService = hasViews.internalFindViewById(R.id.btnContactCustomerService);
        ((SignUpView) this).getScope().attach(((SignUpView) this).getPresenter());
        ((SignUpView) this).getPresenter().update(this);
        // colour the phone number inside the failure message
        com.amulyakhare.textie.f message = com.amulyakhare.textie.f.e(R.string.sp_reclaim_phone_failed_msg, getContext());
        com.amulyakhare.textie.e phoneSpan = message.b(getUserData().getPhoneNumber()).b();
        phoneSpan.b = o0.j(R.color.primary);
        ((com.amulyakhare.textie.d.a_2) phoneSpan.a).a();
        message.d(getTvReclaimPhoneFailed());
        ScreenHelper.setOnClickListener(getBtnUseDifferentPhoneNumber(), new CaptchaClickListener(this, 3));
        ScreenHelper.setOnClickListener(getBtnContactCustomerService(), new MultiModeClickListener(this, 3));
    }
}
