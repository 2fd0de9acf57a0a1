/*
 * Contract for printing. print starts a job from an Activity, and handleActivityResult turns the
 * returned request code, result code and intent into a PrintResult.
 */
package com.dalveren.addon.printer;

import android.app.Activity;
import android.content.Intent;

import com.dalveren.addon.printer.proto.PrintDocumentRequest;
import com.dalveren.addon.printer.proto.PrintResult;

import org.jetbrains.annotations.NotNull;

public interface PrinterBridge {

    void print(@NotNull Activity activity, @NotNull PrintDocumentRequest request);

    PrintResult handleActivityResult(int requestCode, int resultCode, Intent data);
}
