/*
 * Adapts the signaling report listener to the dispatcher. Each of its two callbacks posts a
 * runnable onto the dispatcher's handler, so the work runs on that handler's thread and not the
 * caller's. The runnable carries this adapter, the callback's argument and the stored file info.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.signaling.ReportUploadClient;

public final class SignalingCallbackAdapter implements ReportUploadClient.ReportUploadListener
{
	public final GenericUploader dispatcher;

	public final InnerFileUploadResult file;

	public final FileUploadInfo source;

	public SignalingCallbackAdapter( GenericUploader dispatcher, InnerFileUploadResult file, FileUploadInfo source )
	{
		this.dispatcher = dispatcher;
		this.file = file;
		this.source = source;
	}

	@Override
	public final void onRequestInfo( RequestReporter.RequestInfo requestInfo )
	{
		this.dispatcher.handler.post(new com.renreren.login.v2.utils.DispatchRunnable(7, this, requestInfo, this.source));
	}

	/**
	 * The result runnable also carries the InnerFileUploadResult this adapter was built with.
	 */
	public final void onSignalingResult( ReportUploadClient.ReportUploadResult result )
	{
		this.dispatcher.handler.post(new com.dalveren.leego.renderv3.vaf.virtualview.view.DispatchRunnable(this, result, this.file, this.source, 1));
	}
}
