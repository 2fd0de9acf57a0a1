/*
 * AndroidAnnotations subclass of SelectOtpMethodActivity that copies intent extras into the
 * parent's fields and wires view-change notifications. Extras are loaded before the parent's
 * onCreate and again whenever setIntent is called. Each setContentView variant then tells the
 * notifier that views exist, so listeners registered during onCreate can look them up through
 * internalFindViewById. The nested builder creates the intent and starts it for a result when
 * launched from an Activity.
 */
package com.dalveren.app.ui.auth2.otp.spp.verify;

import android.app.Activity;
import android.content.Context;
import androidx.core.app.ActivityCompat;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SppSelectVerificationActivity_ extends SelectOtpMethodActivity implements HasViews {
    public static final int DEFAULT_VALUE;
    /**
     * Collects the listeners registered while onCreate runs and is fired after each content view
     * is set.
     */
    public final OnViewChangedNotifier onViewChangedNotifier = new OnViewChangedNotifier();

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Only keys present overwrite fields, so missing extras leave the parent's current values; the
     * verifyChannelData extra is read as a string into loginTrackingKey.
     */
    public final void loadExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("fromSource")) {
                this.fromSource = extras.getString("fromSource");
            }
            if (extras.containsKey("verifyChannelData")) {
                this.loginTrackingKey = extras.getString("verifyChannelData");
            }
            if (extras.containsKey("currentSelectChannel")) {
                this.selectedMethod = extras.getInt("currentSelectChannel");
            }
            if (extras.containsKey("finishEnterActivityWhenBackPress")) {
                this.finishEnterActivityWhenBackPress = extras.getBoolean("finishEnterActivityWhenBackPress");
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier notifier = this.onViewChangedNotifier;
        // Installing this activity's notifier for the span of super.onCreate routes listener
        // registrations there; restoring the returned previous one afterwards leaves other
        // notifiers untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(notifier);
        // Extras are loaded first so the parent's onCreate already sees them.
        loadExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int i2) {
        super.setContentView(i2);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // A replacement intent re-reads its extras into the same fields.
        loadExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.onViewChangedNotifier.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i2) {
        return findViewById(i2);
    }

    /**
     * The intent builder that AndroidAnnotations generates for this activity: extras go on the
     * intent, and startForResult starts it for a result from an Activity context.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, SppSelectVerificationActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }
    }
}
