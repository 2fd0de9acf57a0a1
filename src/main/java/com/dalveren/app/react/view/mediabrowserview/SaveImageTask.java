/*
 * saveImage runs this Callable on an io thread. It turns the long-pressed view's drawable into a
 * bitmap using the lazily created ImageManager instance. It names the file after a digest of that
 * bitmap's compressed bytes. It returns the result of saveImage, which the caller reads as a
 * Boolean.
 */
package com.dalveren.app.react.view.mediabrowserview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalveren.app.helper.DigestHelper;
import com.dalveren.app.manager.ImageFileManager;
import com.dalveren.app.manager.image.ImageManager;

import java.util.concurrent.Callable;

public final class SaveImageTask implements Callable {
    public final ImageView view;

    @Override
    public final Object call() throws Exception {
        if (ImageManager.instance == null) {
            ImageManager.instance = new ImageManager();
        }
        ImageManager imageManager = ImageManager.instance;
        Drawable drawable = view.getDrawable();

        Bitmap bitmap = imageManager.toBitmap(drawable);
        ImageFileManager imageFileManager = ImageFileManager.getInstance();
        // The quality-80 bytes are used only for the digest, so identical pixels give the same
        // file name. saveImage receives the bitmap itself.
        byte[] imageData = imageFileManager.compress(bitmap, 80);
        String digest = DigestHelper.hashBytes(imageData);

        ImageFileManager imageFileManagerInstance = ImageFileManager.getInstance();
        return imageFileManagerInstance.saveImage("Acme_" + digest + ".jpg", bitmap);
    }

    public SaveImageTask(ImageView view) {
        this.view = view;
    }
}
