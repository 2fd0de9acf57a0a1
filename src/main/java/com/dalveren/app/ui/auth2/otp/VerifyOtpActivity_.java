/*
 * Extends OtpActivity to read fromSource, mToken and settingsEventData from the launching intent
 * into its fields, notify a view-change notifier whenever content is set, and pass a channel
 * returned by a started activity to the OTP presenter. That result arrives in onActivityResult as
 * JSON in the popData extra: it is parsed into PopData, its data into VCodeSelectedData, and the
 * channel goes to otpPresenter.handleInputCode, with null sent when no data came back.
 */
package com.dalveren.app.ui.auth2.otp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.app.react.protocol.PopData;
import com.dalveren.app.react.protocol.VCodeSelectedData;
import com.dalveren.app.ui.auth2.otp.base.OtpBaseView;
import com.dalveren.app.ui.auth2.otp.v4.GetSettingsV2EventData;
import com.dalveren.app.web.WebRegister;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class VerifyOtpActivity_ extends OtpActivity implements HasViews {
    public static final int defaultValue = 0;
    public final OnViewChangedNotifier viewInjector;

    public VerifyOtpActivity_() {
        this.viewInjector = new OnViewChangedNotifier();
    }

    /**
     * Present keys overwrite fields; mToken fills the token field, and settingsEventData is read
     * as a Parcelable and cast.
     */
    public final void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("fromSource")) {
                this.fromSource = extras.getString("fromSource");
            }
            if (extras.containsKey("mToken")) {
                this.token = extras.getString("mToken");
            }
            if (extras.containsKey("settingsEventData")) {
                this.settingsEventData = (GetSettingsV2EventData) extras.getParcelable("settingsEventData");
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        PopData popData;
        // The base class handles the result first, for every request code.
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 9281) {
            Bundle bundle = new Bundle();
            // An absent intent or extras bundle is replaced by an empty Bundle, so the popData
            // lookup returns null instead of failing.
            if (intent != null && intent.getExtras() != null) {
                bundle = intent.getExtras();
            }
            String string = bundle.getString("popData");
            // Only RESULT_OK (-1) is acted on; any other result leaves the presenter untouched.
            if (resultCode == -1) {
                try {
                    // A payload that cannot be parsed is handled as if it had no data
                    try {
                        popData = WebRegister.GSON.fromJson(string, PopData.class);
                    } catch (Throwable t) {
                        popData = null;
                    }
                    // A null popData string, an unparsable one, or JSON without a data field all
                    // reach this branch and call handleInputCode(null) when a presenter exists.
                    if ((popData != null ? popData.getData() : null) == null) {
                        OtpBaseView otpBaseView = this.otpPresenter;
                        if (otpBaseView != null) {
                            otpBaseView.handleInputCode(null);
                            return;
                        }
                        return;
                    }
                    // Errors from this second parse are caught by the outer handler and only
                    // logged, so the presenter is not called.
                    VCodeSelectedData vCodeSelectedData = WebRegister.GSON.fromJson(popData.getData(), VCodeSelectedData.class);
                    if (vCodeSelectedData != null) {
                        OtpBaseView otpBaseView = this.otpPresenter;
                        if (otpBaseView != null) {
                            otpBaseView.handleInputCode(vCodeSelectedData.getChannel());
                        }
                    }
                } catch (Exception e) {
                    AppLogger.logException(e);
                }
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // This activity's notifier is current only while extras are loaded and the base class creates its views
        OnViewChangedNotifier notifier = this.viewInjector;
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Extras are read before the base onCreate so the fields already hold their values while
        // it runs.
        loadExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int i) {
        super.setContentView(i);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        // Replacing the intent reloads extras, so present keys take the new intent's values.
        super.setIntent(intent);
        loadExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }
}
