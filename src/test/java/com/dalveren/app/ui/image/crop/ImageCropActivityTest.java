package com.dalveren.app.ui.image.crop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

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
public class ImageCropActivityTest {

    /** Confirming the crop (started as ImageCropActivity_) saves it to the output path and returns that path. */
    @Test
    public void confirmingSavesTheCropAndReturnsItsPath() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(source)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File output = new File(dir, "crop.jpg");
        Intent intent = new Intent().putExtra("uri", source.getPath()).putExtra("outputPath", output.getPath());
        ImageCropActivity activity = Robolectric.buildActivity(ImageCropActivity_.class, intent).setup().get();

        activity.cropView.previewButton.performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(output.getPath(), shadowOf(activity).getResultIntent().getStringExtra("outputPath"));
        assertTrue(output.length() > 0);
        assertTrue(activity.isFinishing());
    }
}
