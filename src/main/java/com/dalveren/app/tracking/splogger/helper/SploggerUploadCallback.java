/*
 * Turns per-file upload results into one outcome. If every value in the map is true, onSuccess
 * runs; otherwise onFailure gets a message naming the failed files. Exceptions from that step are
 * swallowed. Afterwards the full map is forwarded to onPartUploadResult, which is the
 * DeleteResultCallback given to the constructor.
 */
package com.dalveren.app.tracking.splogger.helper;

import com.ixtefen.android.appkit.logging.AppLogger;
import com.dalveren.luban.api.aptlog.UploadCallback;
import com.dalveren.splogger.DeleteResultCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class SploggerUploadCallback implements UploadCallback {
    public final Function1<Map<File, Boolean>, Unit> onPartUploadResult;
    public final Function0<Unit> onSuccess;
    public final Function1<String, Unit> onFailure;

    @Override
    public final void onUploadResult(@NotNull Map<File, Boolean> map) {

        Function0<Unit> onSuccessFun = this.onSuccess;
        Function1<String, Unit> onFailureFun = this.onFailure;

        try {
            // An empty map keeps this true, so it counts as a full success.
            boolean allUploaded = true;
            for (Boolean uploaded : map.values()) {
                // A null value fails on unboxing; the catch below then skips both callbacks, but
                // the map is still forwarded.
                if (!uploaded) {
                    allUploaded = false;
                    break;
                }
            }

            if (allUploaded) {
                if (onSuccessFun != null) {
                    onSuccessFun.invoke();
                }
            } else {

                LinkedHashMap<File, Boolean> files = new LinkedHashMap<>();
                for (Map.Entry<File, Boolean> entry : map.entrySet()) {
                    if (!entry.getValue()) {
                        files.put(entry.getKey(), entry.getValue());
                    }
                }

                ArrayList<String> fileNames = new ArrayList<>(files.size());
                for (Map.Entry<File, Boolean> entry : files.entrySet()) {
                    fileNames.add(entry.getKey().getName());
                }
                // Joins with ", " and no limit, so failed a.log and b.log give "a.log, b.log".
                String joinedNames = CollectionsKt.joinToString(fileNames, ", ", "", "", -1, "...", null);

                if (onFailureFun != null) {
                    onFailureFun.invoke("part file upload failed! files: " + joinedNames);
                }
            }
        } catch (Throwable e) {
            // failures of the callbacks are ignored
        }

        AppLogger.info("SPLoggerHelper", "before call apt log sdk");
        // Outside the try, so an exception thrown here reaches the caller.
        this.onPartUploadResult.invoke(map);
    }

    public SploggerUploadCallback(DeleteResultCallback deleteResultCallback, Function0 onSuccess, Function1 onFailure) {
        // The cast requires the DeleteResultCallback to also be a Function1, otherwise
        // construction fails with ClassCastException.
        this.onPartUploadResult = (Function1) deleteResultCallback;
        this.onSuccess = onSuccess;
        this.onFailure = onFailure;
    }
}
