package com.dalveren.app.domain.interactor;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.util.EventBusHelper;
import com.ixtefen.android.appkit.eventbus.BusEvent;
import com.ixtefen.android.appkit.logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves a web image into the device's pictures under the given file name, off the main thread,
 * then posts "WEB_IMAGE_SAVE" on the network bus with (notify, saved): the email module waits for
 * it before opening the composer.
 */
public final class ImageSaveInteractor extends AbstractInteractor {
    public String imageUrl;
    public String fileName;
    public boolean notify;

    public ImageSaveInteractor(EventBusHelper dataManager) {
        super(dataManager);
    }

    public final void saveImage(String imageUrl, String fileName, boolean notify) {
        this.imageUrl = imageUrl;
        this.fileName = fileName;
        this.notify = notify;
        executeAndTrace();
    }

    @Override
    public final void doWork() {
        boolean saved = false;
        try {
            saved = save();
        } catch (IOException | RuntimeException e) {
            AppLogger.d(e);
        }
        EventBusHelper.post("WEB_IMAGE_SAVE", new BusEvent(new Pair<>(notify, saved)));
    }

    private boolean save() throws IOException {
        ContentResolver resolver = ShopeeApplication.getInstance().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/*");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return false;
        }
        try (InputStream in = new URL(imageUrl).openStream();
                OutputStream out = resolver.openOutputStream(uri)) {
            if (out == null) {
                resolver.delete(uri, null, null);
                return false;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } catch (IOException | RuntimeException e) {
            resolver.delete(uri, null, null);
            throw e;
        }
        return true;
    }

    @Override
    public final String getInteractorName() {
        return "ImageSaveInteractor";
    }
}
