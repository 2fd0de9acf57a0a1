package com.dalveren.addon.modeldownloader.bridge.web;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.modeldownloader.ModelDownloader;
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest;
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.addon.testing.WebBridgeProbe;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadModelBridgeTest {

    @Test
    public void theCallGoesToTheDownloaderAsItAndItsAnswerReachesThePage() {
        Application app = RuntimeEnvironment.getApplication();
        List<String> calls = new ArrayList<>();
        ModelDownloader downloader = Fakes.of(ModelDownloader.class, (method, args) -> {
            Object last = args[args.length - 1];
            calls.add(last instanceof ModelDownloaderRequest
                    ? method + " " + ((ModelDownloaderRequest) last).getProductLine() : method);
            return new ModelDownloaderResponse(7, ApiResult.EMPTY_DATA, method + " done");
        });
        DownloadModelBridge bridge = new DownloadModelBridge(app, downloader);

        JsonObject answer = new WebBridgeProbe(app).callJson(bridge, "{\"productLine\":\"shopee-food\"}");

        assertEquals(List.of("download shopee-food"), calls);
        assertEquals(7, answer.get("statusCode").getAsInt());
        assertEquals("download done", answer.get("statusMessage").getAsString());
    }
}
