/*
 * Activity subclass that copies the userData extra into its field and fires its view notifier
 * after each setContentView variant. onCreate swaps in this activity's notifier, reads the extra
 * before super.onCreate so the base activity finds userData set, then puts the previous notifier
 * back. setIntent repeats the same extraction for a newly delivered intent.
 */
package com.dalveren.app.ui.auth2.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.app.data.viewmodel.UserData;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ReclaimPhoneFailureActivity_ extends BasicSignUpActivity implements HasViews
{
    public final OnViewChangedNotifier viewNotifier;
    
    public ReclaimPhoneFailureActivity_() {
        this.viewNotifier = new OnViewChangedNotifier();
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        final OnViewChangedNotifier viewNotifier = this.viewNotifier;
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        // Without a bundle or without the userData key, the field keeps its prior value.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("userData")) {
            this.userData = (UserData)extras.getParcelable("userData");
        }
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    
    @Override
    public final void setContentView(final int layoutResId) {
        super.setContentView(layoutResId);
        this.viewNotifier.notifyViewChanged(this);
    }
    
    @Override
    public final void setIntent(final Intent intent) {
        super.setIntent(intent);
        // Reads the new intent just set, so userData follows the latest intent rather than the
        // launch one.
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("userData")) {
            this.userData = (UserData)extras.getParcelable("userData");
        }
    }
    
    @Override
    public final void setContentView(final View view, final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }
    
    @Override
    public void setContentView(final View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }
    
    @Override
    public final <T extends View> T internalFindViewById(final int id) {
        // Returns null when the id is absent from the current content view.
        return (T)this.findViewById(id);
    }
}
