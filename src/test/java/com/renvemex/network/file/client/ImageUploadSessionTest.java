package com.renvemex.network.file.client;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dalveren.app.manager.file.FileUploadManager;
import com.renvemex.network.file.protocol.ImageUploadRequestHeaderAck;
import com.renvemex.network.file.scheduler.FileTaskScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageUploadSessionTest {

    /** An "already stored" answer to another upload's header leaves this upload running. */
    @Test
    public void headerAckForAnotherRequestDoesNotFinishTheUpload() {
        final boolean[] succeeded = {false};
        ImageUploadTask upload = new ImageUploadTask("127.0.0.1", 1, "req-2", new byte[4096], "tag",
                new FileUploadManager.UploadCallback() {
                    @Override
                    public void onUploading(int sent, int total) {
                    }

                    @Override
                    public void onUploading(int bytesSent) {
                    }

                    @Override
                    public void onSuccess() {
                        succeeded[0] = true;
                    }
                });
        ImageUploadSession session = new ImageUploadSession(new FileClient("127.0.0.1", 1), new FileTaskScheduler());
        session.uploadTask = upload;

        session.onHeaderAck(new ImageUploadRequestHeaderAck("req-1", true));

        assertFalse(succeeded[0]);
        assertSame(upload, session.uploadTask);
    }
}
