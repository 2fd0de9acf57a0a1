/*
 * Runs image loads for a Request. It can build a target for the request, load into an ImageView,
 * or return the loaded value directly, throwing on failure. It also starts a request on a given
 * target, clears views or targets, pauses requests and clears memory.
 */
package com.dalveren.core.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.dalveren.core.imageloader.target.BaseTarget;
import com.dalveren.core.imageloader.target.ImageTarget;

import org.jetbrains.annotations.NotNull;

public interface ImageRequestManager {
    @NotNull
    <TranscodeType> ImageTarget<TranscodeType> buildTarget(@NotNull Request<TranscodeType> request);

    <TranscodeType> void loadInto(@NotNull ImageView view, @NotNull Request<TranscodeType> request);

    <TranscodeType> TranscodeType getResult(@NotNull Request<TranscodeType> request) throws Exception;

    void startTarget(@NotNull Request request, @NotNull BaseTarget target);

    void clearView(@NotNull ImageView view, @NotNull Context context);

    void clearTarget(@NotNull ImageTarget<?> target, @NotNull Context context);

    void pauseRequests();

    void clearMemory();
}
