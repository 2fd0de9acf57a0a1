/*
 * Base activity of the image editor screen: injectComponent builds an ImageEditorComponent and
 * lets it fill this activity's fields, and onPageCreated then shows a GeneratedImageEditorLayout
 * for imageUri as the page with the action bar hidden. The built component is also handed out
 * through get(), which returns null until injectComponent has run.
 */
package com.dalveren.app.ui.image.editor;

import android.os.Bundle;
import android.view.View;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.activity.ActivityModule;
import com.dalveren.app.appuser.AppUserComponent;
import com.dalveren.app.ui.actionbar.ActionBar;
import com.dalveren.app.ui.base.BaseActivity;
import com.dalveren.app.util.Supplier;

public class EditorActivityBase extends BaseActivity implements Supplier {
    public ImageEditorComponent editorComponent;
    public String imageUri;

    @Override
    public final void injectComponent(AppUserComponent applicationComponent) {
        ActivityModule activityModule = new ActivityModule(this);
        ImageEditorComponent build = new ImageEditorComponent(activityModule, applicationComponent);
        this.editorComponent = build;
        build.injectEditor(this);
    }

    @Override
    public final void onPageCreated(Bundle bundle) {
        // imageUri is whatever ImageEditorActivity_ read from the intent extras, and stays null if
        // no "imageUri" extra was present.
        String uri = this.imageUri;
        GeneratedImageEditorLayout generatedImageEditorLayout = new GeneratedImageEditorLayout(this, uri);
        generatedImageEditorLayout.onFinishInflate();
        setPageView(generatedImageEditorLayout);
        getActionBarOrNull().setVisibility(View.GONE);
    }

    @Override
    public final void onActionBarConfigured(ActionBar.ActionBarConfig actionBarConfig) {
        actionBarConfig.setType(1);
        actionBarConfig.style = 0;
        actionBarConfig.titleColor = R.color.white;
        actionBarConfig.title = o0.t(R.string.sp_label_all_images);
    }

    @Override
    public final Object get() {
        return this.editorComponent;
    }
}
