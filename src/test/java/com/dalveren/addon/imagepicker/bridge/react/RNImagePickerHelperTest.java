package com.dalveren.addon.imagepicker.bridge.react;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import com.dalveren.addon.common.JsonConfig;
import com.dalveren.addon.imagepicker.ImageDataResult;
import com.dalveren.addon.imagepicker.ImagePickerBridge;
import com.dalveren.addon.imagepicker.ImagePickerResult;
import com.dalveren.addon.imagepicker.proto.react.ImagePickerOptions;
import com.dalveren.addon.testing.Fakes;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver2;
import com.dalveren.react.sdkv2.bridge.modules.base.PromiseCallback;
import com.facebook.react.bridge.PromiseImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNImagePickerHelperTest {

    @Test
    public void pickImageCompressesTheThumbnailsWithTheThumbnailOptions() {
        List<List<Object>> compressed = new ArrayList<>();
        ImagePickerBridge provider = Fakes.of(ImagePickerBridge.class, (method, args) -> {
            if (method.equals("pickImages")) {
                return new ImagePickerResult.ImagePickerSuccess<>(
                        Collections.singletonList(new ImageDataResult("/tmp/a.jpg", 800, 800)));
            }
            if (method.equals("compressImage")) {
                compressed.add(Arrays.asList(args[1], args[2], args[3]));
                return "/tmp/tn.jpg";
            }
            return null;
        });
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        ImagePickerOptions options = JsonConfig.GSON.fromJson(
                "{\"imageOption\":{\"tnWidth\":100,\"tnHeight\":120,\"tnQuality\":50}}", ImagePickerOptions.class);
        Continuation<Unit> done = new Continuation<Unit>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object result) {
            }
        };

        new RNImagePickerHelper(provider).pickImage(activity, options,
                new PromiseResolver2<>(new PromiseImpl(a -> { }, null)), done);
        new RNImagePickerHelperV2(provider).pickImage(activity, options,
                new PromiseCallback<>(new PromiseImpl(a -> { }, null)), done);

        assertEquals(Arrays.asList(Arrays.asList(100, 120, 50), Arrays.asList(100, 120, 50)), compressed);
    }
}
