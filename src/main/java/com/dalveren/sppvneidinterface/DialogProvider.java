/*
 * Interface for building an SppDialog from a non-null Activity and non-null DialogData.
 */
package com.dalveren.sppvneidinterface;

import android.app.Activity;

import com.ixbevo.merge_common.dialog.SppDialog;

import org.jetbrains.annotations.NotNull;

public interface DialogProvider {

  SppDialog createDialog(@NotNull Activity activity, @NotNull DialogData dialogData);
}
