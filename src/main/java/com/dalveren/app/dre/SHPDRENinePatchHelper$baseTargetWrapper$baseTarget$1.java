/*
 * Adapts file-based image loading to a drawable target. When the loaded file decodes to a bitmap
 * with a valid nine-patch chunk, a NinePatchDrawable is built from the stored context's resources
 * and delivered to the wrapped target as ready. Clear events pass straight through. A non-null
 * failure placeholder is delivered as a ready resource. The wrapped target may be null, in which
 * case every event is dropped.
 */
package com.dalveren.app.dre;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.NinePatch;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import androidx.camera.core.i;

import com.dalveren.core.imageloader.target.BaseTarget;
import com.dalveren.core.imageloader.target.ImageTarget;

import java.io.File;
import java.io.FileInputStream;

import org.jetbrains.annotations.NotNull;

public final class SHPDRENinePatchHelper$baseTargetWrapper$baseTarget$1 extends BaseTarget<File> {

    public final Context $context;
    public final BaseTarget<Drawable> $target;

    public SHPDRENinePatchHelper$baseTargetWrapper$baseTarget$1(Context context, BaseTarget<Drawable> target) {
        $context = context;
        $target = target;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        BaseTarget<Drawable> target = $target;
        if (target != null) {
            target.onLoadCleared(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Drawable placeholder) {
        // A null placeholder means the target gets no callback at all for the failure.
        if (placeholder != null) {
            ImageTarget target = $target;
            if (target != null) {
                target.onResourceReady(placeholder);
            }
        }
    }

    @Override
    public void onResourceReady(@NotNull File resource) {
        Drawable ninePatchDrawable = null;
        try {
            Bitmap bitmap;
            // The try-with-resources block closes the stream before the chunk is inspected.
            try (FileInputStream in = new FileInputStream(resource)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            // decodeStream can return null for an undecodable file; the resulting exception is
            // caught below, and nothing is delivered.
            byte[] ninePatchChunk = bitmap.getNinePatchChunk();
            // A plain image without a valid chunk leaves the drawable null, so the target gets no
            // callback for that load.
            if (NinePatch.isNinePatchChunk(ninePatchChunk)) {
                ninePatchDrawable = new NinePatchDrawable($context.getResources(), bitmap, ninePatchChunk, null, null);
            }
        } catch (Throwable t) {
            i.g("DRECImageLoader", "parse .9.png failed", t, new Object[0], t);
        }

        if (ninePatchDrawable != null) {
            ImageTarget target = $target;
            if (target != null) {
                target.onResourceReady(ninePatchDrawable);
            }
        }
    }

}
