package com.dalveren.addon.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import java.util.List;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface ImagePickerBridge {

    /**
     * Activity result callback from image picker module
     *
     * @param requestCode code
     * @param resultCode  code
     * @param data        data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    Object pickImages(
            @NotNull Activity activity,
            @NotNull ImagePickerData request,
            @NotNull Continuation<? super ImagePickerResult<? extends List<ImageDataResult>>> continuation);

    /**
     * Saving image from bitmap, return file path
     *
     * @param bitmap the bitmap
     * @param quality compression quality
     * @param continuation finished object
     * @return file path
     */
    Object saveBitmap(@NotNull Bitmap bitmap, int quality, @NotNull Continuation<? super String> continuation);

    /**
     * loading bitmap from file URI
     *
     * @param uri the file URI
     * @param maxWidth to be resized to
     * @param maxHeight to be resized to
     * @return resized bitmap
     */
    Bitmap loadBitmap(@NotNull Uri uri, int maxWidth, int maxHeight);

    /**
     * Compressing image to a desired width, height, quality
     *
     * @param uri file URI
     * @param maxWidth image will be resized to
     * @param maxHeight resized height
     * @param quality compression quality
     * @param continuation continuation
     * @return file path to compressed image
     */
    Object compressImage(
            @NotNull Uri uri,
            int maxWidth,
            int maxHeight,
            int quality,
            @NotNull Continuation<? super String> continuation);

    /**
     * Creates an empty file inside the folder with given type
     *
     * @param type folder type
     * @param context context
     * @param continuation continuation
     * @return an empty file
     */
    Object createTempFile(int type, @NotNull Context context, @NotNull Continuation continuation);

}
