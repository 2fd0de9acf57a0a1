/*
 * The factory that the file preview addon calls for a navigator; each init call builds a new
 * FilePreviewNavigator over the given context.
 */
package com.dalveren.app.react.context;

import android.content.Context;

import com.dalveren.addon.filepreview.FilePreviewAddon;
import com.dalveren.app.ui.filepreview.FilePreviewNavigator;

import org.jetbrains.annotations.NotNull;

public final class FilePreviewFactory implements FilePreviewAddon.Factory {

  @NotNull
  @Override
  public FilePreviewNavigator init(@NotNull Context context) {
    return new FilePreviewNavigator(context);
  }
}
