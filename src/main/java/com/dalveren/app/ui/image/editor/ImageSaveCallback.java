/*
 * Reports the outcome of saving the edited image back to the hosting activity. On success it hides
 * the loading dialog, returns the output file's URI string under the "image" extra with result -1
 * (Activity.RESULT_OK), and finishes the activity without reading the bitmap. On error it hides
 * the dialog and shows the load-failure toast.
 */
package com.dalveren.app.ui.image.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.beeasy.toppay.R;
import com.dalveren.app.ui.image.editor.BitmapCallback;
import com.dalveren.app.manager.ToastManager;

import java.io.File;

public final class ImageSaveCallback implements BitmapCallback {

    public final ImageEditorLayout imageEditorLayout;
    public final File outputFile;

    public ImageSaveCallback(GeneratedImageEditorLayout imageEditorLayout, File outputFile) {
        this.imageEditorLayout = imageEditorLayout;
        this.outputFile = outputFile;
    }

    @Override
    public final void onSuccess(Bitmap bitmap) {
        imageEditorLayout.loadingDialog.hide();
        Intent i = new Intent();
        i.putExtra("image", Uri.fromFile(this.outputFile).toString());
        imageEditorLayout.activity.setResult(-1, i);
        imageEditorLayout.activity.finish();
    }

    @Override
    public final void onError() {
        imageEditorLayout.loadingDialog.hide();
        ToastManager.show(R.string.sp_unable_to_load_image);
    }
}
