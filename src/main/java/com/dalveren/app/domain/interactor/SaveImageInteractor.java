package com.dalveren.app.domain.interactor;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.beeasy.toppay.R;
import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.helper.DigestHelper;
import com.dalveren.app.manager.ImageFileManager;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.manager.image.ImageManager;

import java.lang.ref.WeakReference;

/**
 * Saves what the image browser's long-pressed image view shows into the phone's pictures, off the
 * main thread, under a name made from a hash of its bytes (so one picture is saved once), and
 * tells the user the result. The image view is held weakly: a page that is gone saves nothing.
 */
public class SaveImageInteractor {
    public final UserSession userSession;
    public WeakReference<ImageView> imageViewRef = new WeakReference<>(null);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public SaveImageInteractor(UserSession userSession) {
        this.userSession = userSession;
    }

    public void execute() {
        ImageView imageView = imageViewRef.get();
        final Drawable drawable = imageView == null ? null : imageView.getDrawable();
        if (drawable == null) {
            ToastManager.show(R.string.sp_image_save_fail);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean saved = save(drawable);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastManager.show(saved ? R.string.sp_save_image_into_camera : R.string.sp_image_save_fail);
                    }
                });
            }
        }, "SaveImageInteractor").start();
    }

    private static boolean save(Drawable drawable) {
        if (ImageManager.instance == null) {
            ImageManager.instance = new ImageManager();
        }
        Bitmap bitmap = ImageManager.instance.toBitmap(drawable);
        if (bitmap == null) {
            return false;
        }
        ImageFileManager files = ImageFileManager.getInstance();
        String digest = DigestHelper.hashBytes(files.compress(bitmap, 80));
        return files.saveImage("Acme_" + digest + ".jpg", bitmap);
    }
}
