/*
 * Activity subclass that reads its launch extras into fields and fires its view notifier each time
 * content is set. onCreate installs this activity's notifier as the current one and loads extras
 * before super.onCreate, so the base class sees userData and fromSource. It then restores the
 * previous notifier. Each setContentView variant calls notifyViewChanged after the base call, so
 * listeners on this notifier bind against the new views.
 */
package com.dalveren.app.ui.auth2.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.app.data.viewmodel.UserData;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ExistedUserActivity_ extends SignUpActivity implements HasViews
{
    public static final int DEFAULT_VALUE = 0;
    public final OnViewChangedNotifier viewNotifier;

    public ExistedUserActivity_() {
        this.viewNotifier = new OnViewChangedNotifier();
    }
    
    /**
     * A missing bundle or missing key leaves the field as it was, so a later intent without
     * userData keeps the old value.
     */
    public final void loadExtras() {
        final Bundle extras = this.getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("userData")) {
                this.userData = (UserData)extras.getParcelable("userData");
            }
            if (extras.containsKey("isReclaimNotAllowed")) {
                extras.getBoolean("isReclaimNotAllowed");
            }
            if (extras.containsKey("fromSource")) {
                this.fromSource = extras.getString("fromSource");
            }
        }
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        final OnViewChangedNotifier viewNotifier = this.viewNotifier;
        final OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(viewNotifier);
        this.loadExtras();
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
        // Extras are read again here so that a replacement intent updates the fields.
        super.setIntent(intent);
        this.loadExtras();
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
        // Gives the notifier's listeners a way to look up views; it returns null when the id is
        // not in the current content.
        return (T)this.findViewById(id);
    }
}
