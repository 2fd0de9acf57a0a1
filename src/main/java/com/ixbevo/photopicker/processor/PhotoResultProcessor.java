/*
 * Final result step for the photo picker. It turns either the resized list or the queried media
 * list in the ProcessorContext into PhotoPickerResult objects and stores them back on the context.
 * It finishes without suspending and returns Unit directly.
 */
package com.ixbevo.photopicker.processor;

import android.annotation.SuppressLint;

import com.ixbevo.photopicker.PhotoPickerResult;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public final class PhotoResultProcessor extends ResultProcessor {
    @Override
    @SuppressLint({"LongLogTag"})
    public Object process(@NotNull ProcessorContext context, @NotNull Continuation<? super Unit> continuation) {
        ArrayList<PhotoPickerResult> list;
        // The flag picks the source list. The chosen list must be non-null or a ResultException is
        // thrown, while the other list is ignored.
        if (!context.isUseResize) {
            Iterable<QueryMediaInfo> queryList = context.queryMediaInfoList;
            if (queryList == null) {
                throw new ResultException("PhotoPicker-ResultProcessor, queryMediaInfoList is null ");
            }

            // collectionSizeOrDefault presizes the list to the collection's size, or to 10 if the
            // iterable is not a Collection.
            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(queryList, 10));

            for (QueryMediaInfo it : queryList) {
                list.add(new PhotoPickerResult(it.filePath, it.mimeType, it.width, it.height));
            }
        } else {
            Iterable<ResizeMediaInfo> resizeList = context.resizeMediaInfoList;
            if (resizeList == null) {
                throw new ResultException("PhotoPicker-ResultProcessor, resizeMediaInfoList is null ");
            }

            list = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(resizeList, 10));

            for (ResizeMediaInfo it : resizeList) {
                list.add(new PhotoPickerResult(it.filePath, it.mimeType, it.width, it.height));
            }
        }

        // Replaces any earlier result list. An empty source gives an empty list, not null.
        context.resultMediaInfoList = list;
        context.toString();
        return Unit.INSTANCE;
    }
}
