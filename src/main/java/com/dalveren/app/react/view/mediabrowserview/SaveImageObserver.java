/*
 * Reports how a save went. A true result shows the saved-image toast. A false result or an error
 * shows the failure toast and sends ReactSaveImageFailureEvent with the media view's id, so the
 * React side hears about failures only.
 */
package com.dalveren.app.react.view.mediabrowserview;

import com.beeasy.toppay.R;
import com.google.android.play.core.splitinstall.o0;
import com.dalveren.app.manager.ToastManager;
import com.dalveren.app.react.view.mediabrowserview.event.ReactSaveImageFailureEvent;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public final class SaveImageObserver implements SingleObserver {

    /**
     * The Disposable is not kept, so this observer cannot cancel the save.
     */
    @Override
    public final void onSubscribe(Disposable d) {
    }
    @Override
    public final void onError(Throwable e) {
        ToastManager.showToast(R.string.sp_image_save_fail);
        mediaView.eventDispatcher.dispatchEvent(new ReactSaveImageFailureEvent(mediaView.getId()));
    }
    @Override
    public final void onSuccess(Object result) {
        // The result is cast to Boolean, so the source has to emit a Boolean.
        if ((Boolean) result) {
            ToastManager.show(null, o0.t(R.string.sp_save_image_into_camera));
        } else {
            ToastManager.showToast(R.string.sp_image_save_fail);
            mediaView.eventDispatcher.dispatchEvent(new ReactSaveImageFailureEvent(mediaView.getId()));
        }
    }

    public final MediaBrowserView mediaView;

    public SaveImageObserver(MediaBrowserView mediaView) {
        this.mediaView = mediaView;
    }
}
