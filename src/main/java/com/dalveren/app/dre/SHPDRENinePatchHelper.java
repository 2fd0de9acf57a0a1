/*
 * Singleton that wraps a Drawable target in a File target, so an image loader that produces files
 * can feed nine-patch drawables to code that expects drawables.
 */
package com.dalveren.app.dre;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.dalveren.core.imageloader.target.BaseTarget;

import java.io.File;

import org.jetbrains.annotations.NotNull;

/**
 * Title: SHPDRENinePatchHelper, used to wrap baseTarget<Drawable> into baseTarget<File>
 * Desc: 因为在9.png加载的时候，使用的Drawable，但是一般我们拿到都是File，很麻烦，这里替换target处理下
 */
public final class SHPDRENinePatchHelper {

    @NotNull
    public static final SHPDRENinePatchHelper INSTANCE = new SHPDRENinePatchHelper();

    private SHPDRENinePatchHelper() {
    }

    @NotNull
    public final BaseTarget<File> baseTargetWrapper(@NotNull final Context context, final  BaseTarget<Drawable> baseTarget) {
        // Each call returns a new wrapper holding this context and target; a null target makes the
        // wrapper drop every event.
        return new SHPDRENinePatchHelper$baseTargetWrapper$baseTarget$1(context, baseTarget);
    }

}
