// The app's own grouped runnable that its shrinker placed in AppsFlyer's package (it is no part
// of the AppsFlyer SDK): what it does is fixed by the kind its poster gives.
package com.appsflyer.internal;

import android.util.Log;

import com.dalveren.mms.mmsgenericuploader.FileInfoList;
import com.dalveren.mms.mmsgenericuploader.uploader.GenericUploaderImpl;
import com.dalveren.mms.mmsgenericuploader.uploader.HandlerCallbackImpl;
import com.dalveren.mms.mmsgenericuploader.UploadListener;

/**
 * 4: PicUploader.upload's queued upload, on the uploader's work thread: the file list becomes the
 *    uploader's upload, and the listener gets its callbacks through the uploader's handler.
 */
public final class f implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public f(int kind, Object target, Object arg1, Object arg2) {
        this.kind = kind;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public void run() {
        if (kind == 4) {
            GenericUploaderImpl uploader = (GenericUploaderImpl) target;
            // guess: GenericUploaderImpl has no start entry in the tree; the upload is set up
            // (files, wrapped listener, state Init) and logged.
            uploader.uploadConfig = (FileInfoList) arg2;
            uploader.callback = new HandlerCallbackImpl(uploader, (UploadListener) arg1);
            uploader.state = GenericUploaderImpl.UploadState.Init;
            Log.i("f", "upload queued, files " + uploader.uploadConfig.fileCount);
            return;
        }
        // No poster in the tree uses this kind; only logged.
        Log.i("f", "kind " + kind + " posted");
    }
}
