package com.dalveren.app.ui.image.editor;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import com.dalveren.addon.testing.ShopeeAppTestRunner;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.react.testing.ShadowMMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(ShopeeAppTestRunner.class)
@Config(application = ShopeeApplication.class, shadows = ShadowMMKV.class, instrumentedPackages = "com.tencent.mmkv")
public class EditorActivityBaseTest {

    /** The editor (started as ImageEditorActivity_) loads the image its caller names and offers its presets. */
    @Test
    public void theEditorLoadsTheImage() throws Exception {
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        EditorActivityBase activity = Robolectric.buildActivity(ImageEditorActivity_.class,
                new Intent().putExtra("imageUri", "file://" + image.getPath())).setup().get();
        ImageEditorLayout editor = find(activity.getWindow().getDecorView());
        long end = SystemClock.uptimeMillis() + 5000;
        while (editor.editView.presetLoadCallback == null && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertNotNull("the image did not load into the editor", editor.editView.presetLoadCallback);
        assertFalse(activity.isFinishing());
    }

    private static ImageEditorLayout find(View view) {
        if (view instanceof ImageEditorLayout) {
            return (ImageEditorLayout) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ImageEditorLayout found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
