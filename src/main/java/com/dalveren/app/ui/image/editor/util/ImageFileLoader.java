package com.dalveren.app.ui.image.editor.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.ixtefen.imageeditor.util.BitmapLoader;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes a picture from its uri (content or file) at no more than maxWidth x maxHeight, halving
 * the size until it fits.
 */
public class ImageFileLoader implements BitmapLoader {
    public final Context context;
    public final int maxWidth;
    public final int maxHeight;

    public ImageFileLoader(Context context, int maxWidth, int maxHeight) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
    }

    @Override
    public Bitmap load(Uri uri) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (bounds.outWidth / options.inSampleSize > maxWidth
                    || bounds.outHeight / options.inSampleSize > maxHeight) {
                options.inSampleSize *= 2;
            }
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }
}
