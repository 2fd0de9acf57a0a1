/*
 * Holds the MediaStore video columns to read (bucket id, bucket name, file path and duration); the
 * constructor only stores the application as context.
 */
package com.ixtefen.videolib.picker;

import android.content.Context;
import android.provider.MediaStore;

import com.dalveren.app.application.ShopeeApplication;

public final class VideoQuery
{
    public static final String[] projection = {
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.DURATION
    };
    public final Context context;
    public VideoQuery(ShopeeApplication context)
    {
        this.context = context;
    }
}
