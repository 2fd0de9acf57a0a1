package com.dalveren.app.react.util.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalveren.app.react.protocol.ImageData;
import com.dalveren.app.ui.photo.PhotoProxyActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReactPhotoProxyActivity_Test {

    @Test
    public void pickedImageComesBackScaledIntoTheResizeBox() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // As the image picker bridge starts it: the resize box, then the gallery's own extras.
        Intent start = new Intent(app, ReactPhotoProxyActivity_.class)
                .putExtra("resizeWidth", 100).putExtra("disableResizing", false)
                .putExtra("resizeHeight", 100).putExtra("resizeQuality", 80).putExtra("maxImageCount", 1);
        ActivityController<ReactPhotoProxyActivity_> controller = Robolectric.buildActivity(ReactPhotoProxyActivity_.class, start).setup();
        ReactPhotoProxyActivity_ activity = controller.get();

        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoProxyActivity_.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(77, picker.requestCode);
        assertEquals(1, picker.intent.getIntExtra("maxImageCount", 0));

        ArrayList<String> uris = new ArrayList<>();
        uris.add(Uri.fromFile(picked).toString());
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("add_product_image_uri_list", uris));
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<ImageData> images = shadowOf(activity).getResultIntent().getParcelableArrayListExtra("IMAGE_DIMENSION_DATA");
        assertEquals(1, images.size());
        assertEquals(100, images.get(0).getWidth());
        assertEquals(50, images.get(0).getHeight());
    }
}
