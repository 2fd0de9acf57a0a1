package com.dalveren.mms.mmsgenericuploader.ussupload;

import static org.junit.Assert.assertEquals;

import com.dalveren.addon.testing.ShopeeAppInstance;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendResponseTaskTest {

    /** A 2xx slice reply whose body is not JSON ends the upload as failed, rather than leaving it waiting. */
    @Test
    public void aSliceReplyThatIsNotJsonEndsTheUploadAsFailed() {
        ShopeeAppInstance.install();
        SliceUploader uploader = new SliceUploader(new UploadParams(), new UploadManager.UploadOption());
        List<FileUploadResult> completed = new ArrayList<>();
        uploader.listener = new FileUploader.UploadListener() {
            @Override public void onProgress(long uploadedBytes, long totalBytes) { }
            @Override public void onComplete(FileUploadResult result) { completed.add(result); }
        };
        SliceData slice = new SliceData(0);
        slice.mimeType = MediaType2.IMAGE;
        Request request = new Request.Builder().url("http://127.0.0.1/slice")
                .post(RequestBody.create("x", MediaType.get("application/octet-stream"))).build();
        Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("<html>busy</html>", MediaType.get("text/html"))).build();

        new SendResponseTask(new SliceCallback(slice, uploader, request), new OkHttpClient().newCall(request),
                response, slice, request).run();

        assertEquals(1, completed.size());
        assertEquals(UploadStage.UploadFailed, completed.get(0).stage);
    }
}
