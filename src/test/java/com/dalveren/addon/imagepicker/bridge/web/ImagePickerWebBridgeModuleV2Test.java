package com.dalveren.addon.imagepicker.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.dalveren.addon.imagepicker.ImageDataResult;
import com.dalveren.addon.imagepicker.ImagePickerBridge;
import com.dalveren.addon.imagepicker.ImagePickerData;
import com.dalveren.addon.imagepicker.ImagePickerResult;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import kotlin.coroutines.Continuation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImagePickerWebBridgeModuleV2Test {

    /** Picks two fixed images and "compresses" each to a file beside it. */
    static final class TwoImages implements ImagePickerBridge {
        int asked;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public Object pickImages(Activity activity, ImagePickerData request,
                Continuation<? super ImagePickerResult<? extends List<ImageDataResult>>> continuation) {
            asked = request.getMaxCount();
            return new ImagePickerResult.ImagePickerSuccess<>(Arrays.asList(
                    new ImageDataResult("/data/a.jpg", 800, 600),
                    new ImageDataResult("/data/b.jpg", 800, 600)));
        }

        @Override
        public Object saveBitmap(Bitmap bitmap, int quality, Continuation<? super String> continuation) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bitmap loadBitmap(Uri uri, int maxWidth, int maxHeight) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Object compressImage(Uri uri, int maxWidth, int maxHeight, int quality,
                Continuation<? super String> continuation) {
            return uri.getPath().replace(".jpg", "_" + maxWidth + ".jpg");
        }

        @Override
        public Object createTempFile(int type, Context context, Continuation continuation) {
            throw new UnsupportedOperationException();
        }
    }

    @Test
    public void pickImagesAnswersEveryImageWithItsThumbnail() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TwoImages picker = new TwoImages();
        ImagePickerWebBridgeModuleV2 module = new ImagePickerWebBridgeModuleV2(activity, picker);

        JsonObject answer = new WebBridgeProbe(activity).callJson(module, "{\"maxCount\":2,\"tnWidth\":100}");

        assertEquals(2, picker.asked);
        assertEquals(0, answer.get("error").getAsInt());
        JsonObject data = answer.getAsJsonObject("data");
        assertEquals("file:///data/b.jpg", data.getAsJsonArray("images").get(1).getAsString());
        assertEquals("file:///data/b_100.jpg", data.getAsJsonArray("thumbs").get(1).getAsString());
        assertEquals("file:///data/a.jpg", data.get("image").getAsString());
    }
}
