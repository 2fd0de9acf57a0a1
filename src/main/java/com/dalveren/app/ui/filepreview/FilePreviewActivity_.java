/*
 * Subclass of FilePreviewActivity that fills its fields from the launching Intent's extras and
 * tells registered view listeners when content is set. injectExtras copies the "uri", "fileName"
 * and "headers" strings into filePath, fileName and jsonMapString. It runs before super.onCreate,
 * so those fields are already set when the parent's creation code runs, and it runs again whenever
 * setIntent replaces the Intent. Each setContentView overload calls notifyViewChanged after the
 * parent has set the content, so lookups through internalFindViewById see the new views.
 */
package com.dalveren.app.ui.filepreview;

import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FilePreviewActivity_ extends FilePreviewActivity implements HasViews {
    public static final int defaultFlag;
    public final OnViewChangedNotifier viewNotifier = new OnViewChangedNotifier();

    /**
     * A key that is absent leaves its field unchanged, and a null extras bundle changes nothing.
     */
    public final void injectExtras() {
        BaseBundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.containsKey("uri")) {
                this.filePath = extras.getString("uri");
            }
            if (extras.containsKey("fileName")) {
                this.fileName = extras.getString("fileName");
            }
            if (extras.containsKey("headers")) {
                this.jsonMapString = extras.getString("headers");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is made current during creation, so listeners registered
        // meanwhile attach to it; the previous notifier is put back afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewNotifier);
        injectExtras();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewNotifier.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    static {
        defaultFlag = 0;
    }
}
