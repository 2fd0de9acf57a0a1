/*
 * Builds a MaterialDialog for one action sheet request, using the given Context and wiring in a
 * listener that gets the cancel or button-tap outcome.
 */
package com.dalveren.addon.actionsheet;

import android.content.Context;

import com.dalveren.addon.actionsheet.proto.ActionSheetRequest;
import com.dalveren.materialdialogs.MaterialDialog;

import org.jetbrains.annotations.NotNull;

public interface ActionSheetDialogFactory {
   @NotNull
   MaterialDialog createDialog(@NotNull Context context, @NotNull ActionSheetRequest request, @NotNull ActionSheetListener listener);
}
