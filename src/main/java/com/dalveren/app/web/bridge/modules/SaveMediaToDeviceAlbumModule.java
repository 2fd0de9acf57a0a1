/*
 * Copies a file named by the page into the device's photo album and replies with the saved item's
 * uri or an error. handleRequest checks the path and queues SaveMediaTask on a background
 * executor. saveToAlbum does the copy there and posts a success or error runnable to the UI
 * thread, which answers through the module's pending response.
 */
package com.dalveren.app.web.bridge.modules;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.ixtefen.android.appkit.tools.helper.CountryDateFormats;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.manager.ImageFileManager;
import com.dalveren.app.web.bridge.BridgeModule;
import com.dalveren.app.web.protocol.SaveMediaToDeviceAlbumMessage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SaveMediaToDeviceAlbumModule extends BridgeModule {

    public static void saveToAlbum(SaveMediaToDeviceAlbumModule module, File file) {
        ImageFileManager.getInstance();
        // New items are named by the current time to the second, as 14 digits.
        String fileName = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        Uri uri = null;
        // From Android 11 the item goes through MediaStore into DCIM; older versions copy straight
        // into the public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Uri contentUri = MediaStore.Images.Media.getContentUri("external_primary");
            ContentValues values = new ContentValues();
            // The MIME type is always image/jpeg, whatever the source file holds.
            values.put("mime_type", "image/jpeg");
            values.put("title", fileName);
            values.put("_display_name", fileName);
            values.put("description", CountryDateFormats.formatTimestamp(CountryDateFormats.currentUnixTime()));
            values.put("orientation", 0);
            values.put("datetaken", System.currentTimeMillis());
            values.put("date_added", System.currentTimeMillis());
            values.put("date_modified", System.currentTimeMillis());
            values.put("relative_path", Environment.DIRECTORY_DCIM);
            // Kept pending until the copy below has finished
            values.put("is_pending", 1);
            ContentResolver contentResolver = ShopeeApplication.appContext.getContentResolver();
            // insert can return null; the check below turns that into an IOException so that the
            // failure path handles it.
            Uri insertedUri = contentResolver.insert(contentUri, values);
            try {
                if (insertedUri == null) {
                    throw new IOException("Media store insert returned no entry");
                }
                try (ParcelFileDescriptor descriptor = contentResolver.openFileDescriptor(insertedUri, "w", null);
                     InputStream input = new FileInputStream(file);
                     OutputStream output = new FileOutputStream(descriptor.getFileDescriptor())) {
                    // Copies 8 KB at a time until read reports the end of the stream.
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = input.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        output.write(buffer, 0, read);
                    }
                }
                // Clearing is_pending after the copy makes the item visible to other apps; the
                // same ContentValues is reused for just that field.
                values.clear();
                values.put("is_pending", 0);
                contentResolver.update(insertedUri, values, null, null);
                uri = insertedUri;
            } catch (IOException e) {
                // A failed copy deletes the half-written entry. Only IOException is caught here;
                // other exceptions leave saveToAlbum and reach SaveMediaTask's handler with no
                // reply sent.
                if (insertedUri != null) {
                    contentResolver.delete(insertedUri, null, null);
                }
                // A null uri reports the failure below
            }
        } else {
            try {
                File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                picturesDir.mkdirs();
                // The target keeps the source extension, so photo.png becomes <timestamp>.png; a
                // file with no extension leaves a trailing dot.
                String targetName = fileName + "." + kotlin.io.FilesKt.getExtension(file);
                File target = new File(picturesDir, targetName);
                // copyTo with overwrite false fails if the target already exists, as with two
                // saves in the same second; the catch then leaves uri null.
                kotlin.io.FilesKt.copyTo(file, target, false, 8 * 1024);
                // Asks the media scanner to index the copy so that galleries can find it.
                MediaScannerConnection.scanFile(ShopeeApplication.appContext.getApplicationContext(),
                        new String[]{target.getPath()}, null, null);
                uri = Uri.fromFile(target);
            } catch (Exception e) {
                // A null uri reports the failure below
            }
        }
        if (uri != null) {
            // Replies go through the UI thread with no delay.
            org.androidannotations.api.UiThreadExecutor.runTask("", new SaveMediaSuccessRunnable(module, uri), 0L);
        } else {
            org.androidannotations.api.UiThreadExecutor.runTask("", new SaveMediaErrorRunnable(module, "Error saving file to device album"), 0L);
        }
    }

    public SaveMediaToDeviceAlbumModule(Activity activity) {
        super(activity);
    }

    @Override
    public String getBridgeName() {
        return "saveMediaToDeviceAlbum";
    }

    /**
     * Saves the page's file off the main thread; a request without a file is answered as a failure.
     */
    @Override
    public void handleRequest(Object obj) {
        SaveMediaToDeviceAlbumMessage message = (SaveMediaToDeviceAlbumMessage) obj;
        // A null message or empty path runs the error runnable at once on the calling thread, not
        // on the UI thread.
        if (message == null || message.filePath == null || message.filePath.isEmpty()) {
            new SaveMediaErrorRunnable(this, "No file to save").run();
            return;
        }
        org.androidannotations.api.BackgroundExecutor.execute(new SaveMediaTask(this, new File(message.filePath)));
    }

    @Override
    public void release() {
    }
}
