package com.dalveren.mms.mmsgenericuploader.uploader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.UploadResult;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignalingCallbackAdapterTest {

    /** A refused signaling result, handled on the upload thread, ends the upload with the server's error. */
    @Test
    public void aFailedSignalingResultEndsTheUploadWithItsError() {
        ShopeeAppInstance.install();
        GenericUploader uploader = new GenericUploader(new ArrayList(), RuntimeEnvironment.getApplication(), 0, null);
        List<UploadResult> completed = new ArrayList<>();
        uploader.ussUploader = new UploadListener() {
            @Override public void onProgress(long uploadedBytes, long totalBytes) { }
            @Override public void onProgress(long uploadedBytes, long totalBytes, int fileId) { }
            @Override public void onComplete(UploadResult uploadResult) { completed.add(uploadResult); }
        };
        InnerFileUploadResult file = new InnerFileUploadResult();
        file.fileId = "f1";
        ReportUploadClient.ReportUploadResult result = new ReportUploadClient.ReportUploadResult();
        result.errCode = 31002;
        result.errMsg = "denied";

        new SignalingCallbackAdapter(uploader, file, new FileUploadInfo()).onSignalingResult(result);
        shadowOf(uploader.handler.getLooper()).idle();

        assertEquals(1, completed.size());
        assertEquals(31002, completed.get(0).retCode);
        assertEquals("denied", completed.get(0).errMsg);
        assertEquals("", file.fileId);
    }
}
