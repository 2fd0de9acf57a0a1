/*
 * Applies one progress report from the upload SDK on the dispatcher's handler. It ignores reports
 * whose byte count goes backwards or whose chunk index is below minIndex.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

public final class ChunkProgressTask implements Runnable
{
	public final UploadCallbackAdapter owner;

	public final long bytesSent;

	public final int chunkIndex;

	public final int minIndex;

	public final long total;

	public ChunkProgressTask(UploadCallbackAdapter owner, long bytesSent, int chunkIndex, int minIndex, long total)
	{
		this.owner = owner;
		this.bytesSent = bytesSent;
		this.chunkIndex = chunkIndex;
		this.minIndex = minIndex;
		this.total = total;
	}

	@Override
	public final void run()
	{
		UploadCallbackAdapter owner = this.owner;
		long bytesSent = this.bytesSent;
		int chunkIndex = this.chunkIndex;
		int minIndex = this.minIndex;
		long total = this.total;
		GenericUploader dispatcher = owner.dispatcher;
		// Example: with uploadedLength at 4000, a late report of 3000 bytes is dropped and nothing
		// reaches the listener.
		if (bytesSent >= dispatcher.uploadedLength && chunkIndex >= minIndex) {
			dispatcher.uploadedLength = bytesSent;
			long totalSent = dispatcher.calcTotalSize(chunkIndex, bytesSent);
			// startTime is raised to the computed total and then capped at totalLength: with
			// startTime 5000, totalSent 4500 and totalLength 8000 it stays 5000, and a totalSent
			// of 9000 becomes 8000.
			dispatcher.startTime = Math.max(totalSent, dispatcher.startTime);
			dispatcher.startTime = Math.min(dispatcher.startTime, dispatcher.totalLength);
			if (dispatcher.ussUploader != null) {
				dispatcher.ussUploader.onProgress(dispatcher.startTime, dispatcher.totalLength);
				// The listener first gets the overall value against totalLength, then the raw
				// per-chunk figures.
				dispatcher.ussUploader.onProgress(dispatcher.uploadedLength, total, chunkIndex);
			}
		}

	}
}
