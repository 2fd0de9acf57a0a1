/*
 * Receives callbacks from an upload manager for one file try and re-posts each onto the
 * dispatcher's handler. A finish becomes a CallbackTask, progress becomes a ChunkProgressTask, and
 * request info becomes a bridge runnable carrying the file info. This way the dispatcher fields
 * these tasks touch are changed on the handler's thread.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.request.RequestReporter;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;

public final class UploadCallbackAdapter implements UploadManager.UploadCallback
{
	public final GenericUploader dispatcher;

	public final FileUploadInfo source;

	public final int uploadIndex;

	public UploadCallbackAdapter( GenericUploader dispatcher, FileUploadInfo source, int uploadIndex )
	{
		this.dispatcher = dispatcher;
		this.source = source;
		this.uploadIndex = uploadIndex;
	}

	@Override
	public final void onRequestInfo( RequestReporter.RequestInfo requestInfo )
	{
		this.dispatcher.handler.post(new com.dalveren.addon.datastore.bridge.react.BridgeTaskRunnable(5, this, requestInfo, this.source));
	}

	public final void onUploadFinished( InnerFileUploadResult result, UploadManager.UploadError status )
	{
		// uploadIndex becomes CallbackTask.code, which in turn becomes the index of any retry.
		this.dispatcher.handler.post(new CallbackTask(this, result, status, this.source, this.uploadIndex));
	}

	public final void onProgress( long totalSent, long totalToSend, int chunkIndex )
	{
		// The file index goes in as minIndex and totalToSend goes last, matching ChunkProgressTask's
		// constructor order.
		this.dispatcher.handler.post(new ChunkProgressTask(this, totalSent, chunkIndex, this.uploadIndex, totalToSend));
	}
}
