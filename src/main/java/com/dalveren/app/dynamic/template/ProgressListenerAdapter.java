/*
 * Passes file-hash progress events on to a dynamic-template download callback. Each progress and
 * result event reaches the wrapped DownloadCallback unchanged, with the same arguments in the same
 * order.
 */
package com.dalveren.app.dynamic.template;

import com.dalveren.app.util.file.FileHashUtil;
import com.ixbevo.dynamo.template.download.TemplateDownloadCallback;
import com.ixbevo.dynamo.template.interv.DownloadCallback;

import org.jetbrains.annotations.NotNull;

public final class ProgressListenerAdapter implements FileHashUtil.FileProgressListener {
   public final DownloadCallback delegate;

   public ProgressListenerAdapter(DownloadCallback listener) {
	  super();
	  this.delegate = listener;
   }

   @Override
   public void onProgress(long downloadSize, long fileSize, int progress) {
	  this.delegate.onProgress(downloadSize, fileSize, progress);
   }

   @Override
   public void onResult(int code, @NotNull String msg) {
	  this.delegate.onResult(code, msg);
   }
}
