// The app's own grouped runnable that its shrinker placed in the React runtime's package (it is
// no part of React Native): runs the action that kind picks on target, cast to that action's type.
package com.facebook.shopee.react.runtime;

import android.text.TextUtils;

import app.text.SpanTextFormatter;

import com.dalveren.app.csb.view.input.MoneyAmountInputView;
import com.dalveren.app.ui.home.HomeLoginCardDelegate;
import com.dalveren.app.ui.home.LoginCardImageTarget;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.FileUploadCallback;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.WsUploadManager;
import com.dalveren.mms.mmsgenericuploader.uploader.UploadCallbackAdapter;

import java.io.File;
import java.util.HashSet;

public final class e1 implements Runnable {
    public final Object target;
    public final int kind;

    public e1(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // Focuses the amount field; its focus listener then shows the amount keyboard.
            case 1:
                ((MoneyAmountInputView) target).etAmount.requestFocus();
                break;
            // The banner image failed to load: the card may not show, so it is hidden on the
            // current tab.
            case 4: {
                HomeLoginCardDelegate card = ((LoginCardImageTarget) target).delegate;
                card.canShow = false;
                card.updateForTab(card.host.getCurrentTabId());
                break;
            }
            // Starts the main file's sliced WCS upload; FileUploadCallback moves its answers back
            // onto the manager's handler.
            case 8:
                startUpload((WsUploadManager) target);
                break;
            default:
                throw new IllegalArgumentException("unknown task kind " + kind);
        }
    }

    private static void startUpload(WsUploadManager manager) {
        // A cancel that came before the start ends the upload as cancelled, as after a slice.
        if (manager.cancelled) {
            UploadLogger.log("debug", "MMSGU_WSManager", "WSUploadManager", "uploadFile",
                    "upload have been canceled", SpanTextFormatter.currentThreadName(manager.logger));
            HashSet<String> errors = new HashSet<>();
            errors.add("user cancel");
            manager.uploadResult = WsUploadManager.buildResult(manager, false, true, errors);
            UploadCallbackAdapter listener = (UploadCallbackAdapter) manager.listener;
            if (listener != null) {
                listener.onUploadFinished(manager.uploadResult, UploadManager.UploadError.UploadCancel);
            }
            return;
        }
        UploadManager.UploadParams params = manager.uploadParams;
        WsUploadManager.setUploadFileInfo(params.filePath);
        File file = new File(params.filePath);
        // The file is stored under fileName, the name that the play URL of the result names.
        String fileName = TextUtils.isEmpty(params.fileName) ? file.getName() : params.fileName;
        manager.updateFileName(fileName);
        com.chinanetcenter.wcs.android.api.d.i(fileName, params.context,
                manager.serviceCertificate.getToken(), file, new FileUploadCallback(manager, file),
                com.chinanetcenter.wcs.android.api.d.b);
    }
}
