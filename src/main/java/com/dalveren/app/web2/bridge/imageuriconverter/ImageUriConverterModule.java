/*
 * Serves the convertToBase64 call. It turns the request's URI into a local file, checks that the
 * file exists and decodes as an image, then hands the file, this module and the page's promise to
 * a worker-thread task. Problems found on the calling thread are answered directly: code 1 for a
 * missing or non-image file, and code 2 for any exception thrown while parsing or checking.
 */
package com.dalveren.app.web2.bridge.imageuriconverter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;

import androidx.camera.camera2.internal.d0;

import com.dalveren.app.asm.anr.threadpool.ThreadPoolRunner;
import com.dalveren.app.web2.protocol.ImageConverterRequest;
import com.dalveren.app.web2.protocol.ImageConverterResponse;
import com.dalveren.web.sdk.bridge.internal.BridgeModule;
import com.dalveren.web.sdk.bridge.internal.BridgeResult2;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class ImageUriConverterModule
        extends BridgeModule<ImageConverterRequest, BridgeResult2<ImageConverterResponse>> {
    public ImageUriConverterModule(@NotNull Activity activity) {
        super(activity, ImageConverterRequest.class,
                (Class<BridgeResult2<ImageConverterResponse>>) (Class) BridgeResult2.class);
    }

    @Override
    @NotNull
    public String getModuleName() {
        return "convertToBase64";
    }

    @Override
    public final void onBridgeCalled(ImageConverterRequest imageConverterRequest) {
        if (imageConverterRequest != null) {
            try {
                Uri parse = Uri.parse(imageConverterRequest.getUri());
                String str = "";
                // Only the URI's path is kept, and the scheme and authority are dropped before the
                // File is built.
                String path = parse.getPath();
                if (path != null) {
                    str = path;
                }
                File file = new File(str);
                if (!file.exists() || !isImageFile(file)) {
                    sendResponse(BridgeResult2.of(1, "Image file not found"));
                } else {
                    // This path sends no response here, and the file work runs off the calling
                    // thread.
                    ThreadPoolRunner.runOnWorker(
                            new d0(9, file, this, getWebPromise()));
                }
            } catch (Exception e) {
                sendResponse(BridgeResult2.of(2, "Failed to convert image"));
            }
        }
    }

    /**
     * Decodes only the image header through inJustDecodeBounds, so no pixel memory is allocated. A
     * non-null outMimeType means BitmapFactory recognised the format.
     */
    private static boolean isImageFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return options.outMimeType != null;
    }
}
