/*
 * Implements FilePreviewBridge by launching FilePreviewActivity_ with the uri, file name and
 * headers as Intent extras. The headers map is converted to a JSON string, or sent as null when no
 * map is given.
 */
package com.dalveren.app.ui.filepreview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.ActivityCompat;

import com.dalveren.addon.filepreview.FilePreviewBridge;
import com.ixbevo.basesdk.util.JsonUtil2;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class FilePreviewNavigator implements FilePreviewBridge {
    @NotNull
    public final Context context;

    @Override
    public final void showPreview(@NotNull String uri, String fileName, Map headers) {
        Context context = this.context;
        Intent intent = new Intent(context, FilePreviewActivity_.class);
        intent.putExtra("uri", uri);
        intent.putExtra("fileName", fileName);
        // FilePreviewActivity_ reads this string back into jsonMapString.
        intent.putExtra("headers", headers != null ? JsonUtil2.INSTANCE.toJson(headers) : null);
        if (context instanceof Activity) {
            // A request code of -1 starts the activity without waiting for a result.
            ActivityCompat.startActivityForResult((Activity) context, intent, -1, null);
        } else {
            // A context that is not an Activity has no task of its own, so the activity must be
            // started in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent, null);
        }
    }

    public FilePreviewNavigator(@NotNull Context context) {
        this.context = context;
    }
}
