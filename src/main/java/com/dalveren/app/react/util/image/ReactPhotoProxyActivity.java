package com.dalveren.app.react.util.image;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dalveren.app.react.protocol.ImageData;
import com.dalveren.app.ui.photo.PhotoProxyActivity_;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * The photo picker for React pages: it opens PhotoProxyActivity_ with its own extras (request
 * code 77), then resizes each picked image within resizeWidth x resizeHeight at resizeQuality
 * (unless disableResizing) and returns the images as ImageData under "IMAGE_DIMENSION_DATA".
 * ReactPhotoProxyActivity_ reads the resize extras and handles the picker's result.
 */
public class ReactPhotoProxyActivity extends AppCompatActivity {

    public int resizeWidth = 0;
    public int resizeHeight = 0;
    public int resizeQuality = 100;
    public boolean disableResizing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After a restore the picker is already open and its result comes back here.
        if (savedInstanceState == null) {
            Intent intent = new Intent(this, PhotoProxyActivity_.class);
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivityForResult(intent, 77);
        }
    }

    /**
     * Resizes the picked images off the main thread; the result is set and the screen closed
     * when all are done. An image that cannot be read is left out.
     */
    public class ImageProcessTask extends AsyncTask<String, Void, ArrayList<ImageData>> {

        @Override
        protected ArrayList<ImageData> doInBackground(String... uris) {
            ArrayList<ImageData> images = new ArrayList<>();
            for (String uri : uris) {
                try {
                    ImageData image = disableResizing ? readSize(uri) : resize(uri);
                    if (image != null) {
                        images.add(image);
                    }
                } catch (Exception e) {
                    // An unreadable image is skipped.
                }
            }
            return images;
        }

        @Override
        protected void onPostExecute(ArrayList<ImageData> images) {
            Intent result = new Intent();
            result.putParcelableArrayListExtra("IMAGE_DIMENSION_DATA", images);
            setResult(RESULT_OK, result);
            finish();
        }
    }

    private BitmapFactory.Options readBounds(Uri uri) throws Exception {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        return options;
    }

    private ImageData readSize(String uri) throws Exception {
        BitmapFactory.Options options = readBounds(Uri.parse(uri));
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        return new ImageData(uri, options.outWidth, options.outHeight);
    }

    /**
     * Scales the image down (never up) to fit the resize box, keeping its ratio; a side given as
     * 0 or less leaves that side free. The copy is written as JPEG to the cache directory.
     */
    private ImageData resize(String uri) throws Exception {
        Uri source = Uri.parse(uri);
        BitmapFactory.Options bounds = readBounds(source);
        int width = bounds.outWidth;
        int height = bounds.outHeight;
        if (width <= 0 || height <= 0) {
            return null;
        }
        float scale = 1f;
        if (resizeWidth > 0) {
            scale = Math.min(scale, (float) resizeWidth / width);
        }
        if (resizeHeight > 0) {
            scale = Math.min(scale, (float) resizeHeight / height);
        }
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));

        BitmapFactory.Options options = new BitmapFactory.Options();
        int sample = 1;
        while (width / (sample * 2) >= targetWidth && height / (sample * 2) >= targetHeight) {
            sample *= 2;
        }
        options.inSampleSize = sample;
        Bitmap decoded;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        if (decoded == null) {
            return null;
        }
        Bitmap scaled = decoded;
        if (decoded.getWidth() != targetWidth || decoded.getHeight() != targetHeight) {
            scaled = Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
        }
        int quality = resizeQuality > 0 && resizeQuality <= 100 ? resizeQuality : 100;
        File out = new File(getCacheDir(), "react_photo_" + System.currentTimeMillis() + "_" + targetWidth + "x" + targetHeight + ".jpg");
        try (OutputStream stream = new FileOutputStream(out)) {
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
        return new ImageData(Uri.fromFile(out).toString(), scaled.getWidth(), scaled.getHeight());
    }
}
