package com.ixtefen.imageeditor;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saving: once the full picture is loaded, it draws every filter on it, writes it to output as a
 * JPEG and tells the callback.
 */
public class SaveImageCallback implements ImageLoadListener {
    public final ImageEditView editView;
    public final File output;
    public final ImageLoadListener callback;

    public SaveImageCallback(ImageEditView editView, File output, ImageLoadListener callback) {
        this.editView = editView;
        this.output = output;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Bitmap bitmap) {
        Bitmap result = editView.getEditor().render(bitmap);
        try (FileOutputStream out = new FileOutputStream(output)) {
            result.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            callback.onError();
            return;
        }
        callback.onSuccess(result);
    }

    @Override
    public void onError() {
        callback.onError();
    }
}
