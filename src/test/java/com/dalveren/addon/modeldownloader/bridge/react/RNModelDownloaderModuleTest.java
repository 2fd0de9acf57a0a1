package com.dalveren.addon.modeldownloader.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dalveren.addon.common.ApiResult;
import com.dalveren.addon.modeldownloader.ModelDownloader;
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderRequest;
import com.dalveren.addon.modeldownloader.proto.ModelDownloaderResponse;
import com.dalveren.addon.testing.Fakes;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNModelDownloaderModuleTest {

    @Test
    public void cleanModelsAsksTheDownloaderWithTheParsedRequestAndAnEmptyParamIsIgnored() {
        List<String> calls = new ArrayList<>();
        ModelDownloader downloader = Fakes.of(ModelDownloader.class, (method, args) -> {
            calls.add(method + " " + ((ModelDownloaderRequest) args[args.length - 1]).getProductLine());
            return new ModelDownloaderResponse(0, ApiResult.EMPTY_DATA, "cleaned");
        });
        RNModelDownloaderModule module = new RNModelDownloaderModule(
                new ReactApplicationContext(RuntimeEnvironment.getApplication()), downloader);
        List<Object> answers = new ArrayList<>();

        module.cleanModels("{\"productLine\":\"ocr\"}", new PromiseImpl(args -> answers.add(args[0]), null));
        module.cleanModels("", new PromiseImpl(args -> answers.add(args[0]), null));

        assertEquals(List.of("check ocr"), calls);
        assertEquals(List.of("{\"statusCode\":0,\"statusMessage\":\"cleaned\"}"), answers);
    }
}
