/*
 * Activity that reads the "imageUri" string extra into the editor base class both in onCreate and
 * whenever a new intent is set, and notifies its view injector after each setContentView overload.
 * In onCreate this activity's notifier is swapped in around super.onCreate and the previous one is
 * restored afterwards, so listeners registered while the base class builds its views attach to
 * this activity's notifier.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ImageEditorActivity_ extends EditorActivityBase implements HasViews {
    public final OnViewChangedNotifier viewInjector = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle) {
        OnViewChangedNotifier injector = this.viewInjector;
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(injector);
        BaseBundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("imageUri")) {
            this.imageUri = extras.getString("imageUri");
        }
        // imageUri is assigned before super.onCreate so that any code the base class runs from
        // there already sees it.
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
        super.setIntent(intent);
        // The extra is read again from the new intent; when the new intent lacks it, imageUri
        // keeps its previous value.
        BaseBundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("imageUri")) {
            this.imageUri = extras.getString("imageUri");
        }
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewInjector.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int i) {
        return findViewById(i);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewInjector.notifyViewChanged(this);
    }
}
