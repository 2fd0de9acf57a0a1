/*
 * Requests a preview of a file URL with an optional resource header and header map; the factory
 * builds a FilePreviewNavigator.
 */
package com.dalveren.addon.filepreview;

import android.content.Context;

import com.dalveren.app.ui.filepreview.FilePreviewNavigator;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface FilePreviewBridge {

    void showPreview(@NotNull String fileUrl, String resourceHeader, Map headerData);

    interface FilePreviewFactory {
        @NotNull
        FilePreviewNavigator init(@NotNull Context context);
    }
}
