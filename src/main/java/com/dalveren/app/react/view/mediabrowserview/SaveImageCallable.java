/*
 * Converts the drawable an ImageView is showing into a bitmap and saves it under a file name
 * derived from its content, returning whatever the save call returns.
 */
package com.dalveren.app.react.view.mediabrowserview;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.dalveren.app.helper.DigestHelper;
import com.dalveren.app.manager.ImageFileManager;
import com.dalveren.app.manager.image.ImageManager;

import java.util.concurrent.Callable;

public final class SaveImageCallable implements Callable {

    public final ImageView imageView;

    @Override
    public final Object call() throws Exception {
        // Creates the shared ImageManager on first use and reuses it afterwards.
        ImageManager.instance = ImageManager.instance != null ? ImageManager.instance : new ImageManager();
        ImageManager imageManager = ImageManager.instance;
        Drawable drawable = imageView.getDrawable();
        Bitmap bitmap = imageManager.toBitmap(drawable);
        // The bytes compressed at quality 80 are used only for the hash. The file is written from
        // the bitmap itself, so identical pixels always give the same name.
        byte[] imageBytes = ImageFileManager.getInstance().compress(bitmap, 80);
        String hash = DigestHelper.hashBytes(imageBytes);
        ImageFileManager fileManager = ImageFileManager.getInstance();
        // The name is a fixed prefix, the content hash and a .jpg suffix.
        String fileName = "Acme_" + hash + ".jpg";
        return fileManager.saveImage(fileName, bitmap);
    }

    public SaveImageCallable(ImageView imageView) {
        super();
        this.imageView = imageView;
    }
}
