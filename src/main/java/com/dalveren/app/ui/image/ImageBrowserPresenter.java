package com.dalveren.app.ui.image;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dalveren.app.data.store.UserSession;
import com.dalveren.app.domain.interactor.SaveImageInteractor;
import com.dalveren.app.ui.base.BasePresenter;

/**
 * The image browser's presenter: saves a long-pressed image. Without the storage permission it
 * asks for it with request code 64; ImageBrowserActivity2.onRequestPermissionsResult then saves
 * the image kept here.
 */
public class ImageBrowserPresenter extends BasePresenter<ImageBrowserView> {
    public static final int SAVE_PERMISSION_REQUEST = 64;

    public final UserSession userSession;
    public final SaveImageInteractor saveImageInteractor;
    public ImageView imageView;

    public ImageBrowserPresenter(UserSession userSession, SaveImageInteractor saveImageInteractor) {
        this.userSession = userSession;
        this.saveImageInteractor = saveImageInteractor;
    }

    @Override
    public void initView() {
    }

    @Override
    public void refreshView() {
    }

    /** Saves what imageView shows, asking for the storage permission first where it is needed. */
    public void saveImage(ImageView imageView) {
        this.imageView = imageView;
        Activity activity = value == null ? null : value.activity;
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        if (activity != null
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, SAVE_PERMISSION_REQUEST);
            return;
        }
        saveImageInteractor.imageViewRef = new java.lang.ref.WeakReference<>(imageView);
        saveImageInteractor.execute();
    }
}
