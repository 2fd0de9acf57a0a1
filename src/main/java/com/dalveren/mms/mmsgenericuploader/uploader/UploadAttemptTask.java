/*
 * Starts one upload try for a file on the dispatcher's handler. It ends the task on a user cancel;
 * otherwise it moves the file to its next service certificate, builds the matching upload manager
 * and arms a size-based timeout timer. It fills parameters and options from the file info and
 * shared cloud config and hands them to the manager with a new UploadCallbackAdapter. With no
 * certificate or no manager, it adds a failed entry to uploadResults, sets uploadTask's code and
 * message and calls onComplete. CallbackTask posts a new instance after each failed try.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import app.text.SpanTextFormatter;
import app.text.StringFormatter;

import android.text.TextUtils;


import com.dalveren.mms.mmsgenericuploader.CancelReason;
import com.dalveren.mms.mmsgenericuploader.FileUploadResult;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.UploadListener;
import com.dalveren.mms.mmsgenericuploader.UploadResult;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.model.ServiceCertificate;
import com.dalveren.mms.mmsgenericuploader.model.cloudconfig.CloudConfig;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.S3UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UssUploadManager;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.WsUploadManager;
import com.dalveren.mms.mmsgenericuploader.util.UploadSettings;

import java.util.Timer;

public final class UploadAttemptTask implements Runnable
{
	public final GenericUploader dispatcher;

	/**
	 * May be null; when certificates run out, a null status yields the fallback code 31002.
	 */
	public final UploadManager.UploadError status;

	/**
	 * Index of the file being uploaded; it is passed on to the callback adapter.
	 */
	public final int index;

	public final InnerFileUploadResult file;

	public final FileUploadInfo source;

	public UploadAttemptTask( int index, FileUploadInfo source, UploadManager.UploadError status, InnerFileUploadResult file, GenericUploader dispatcher )
	{
		this.dispatcher = dispatcher;
		this.status = status;
		this.index = index;
		this.file = file;
		this.source = source;
	}

	@Override
	public final void run()
	{
		GenericUploader dispatcher = this.dispatcher;
		UploadManager.UploadError status = this.status;
		int index = this.index;
		FileUploadResult file = this.file;
		FileUploadInfo source = this.source;

		// Only a cancel not caused by the internal timeout stops here with 51001; a timeout cancel
		// falls through and is tried on the next certificate.
		if (status == UploadManager.UploadError.UploadCancel && dispatcher.uploadCancelInfo != CancelReason.INTERNAL_TIMEOUT_CANCEL) {
			UploadLogger logger = dispatcher.logger;
			UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "doUploadFile", StringFormatter.builderOf("try to uploadFile, index:", index, ", but have been canceled!").toString(), SpanTextFormatter.currentThreadName(logger));
			if (file != null) {
				dispatcher.uploadResults.add(file);
			}

			UploadResult uploadResult = dispatcher.uploadTask;
			uploadResult.retCode = 51001;
			uploadResult.errMsg = file != null ? file.errMsg : "";
			UploadListener listener = dispatcher.ussUploader;
			if (listener != null) {
				listener.onComplete(uploadResult);
			}
			return;
		}

		UploadLogger logger = dispatcher.logger;
		UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "doUploadFile", StringFormatter.concat("try to uploadFile, index:", index), SpanTextFormatter.currentThreadName(logger));
		// A null certificate ends the tries for this file.
		ServiceCertificate certificate = source.useNextServiceCertificate();

		if (certificate == null) {
			// Results are recorded only when a listener is set; with no listener the method just
			// returns.
			if (dispatcher.ussUploader != null) {
				if (file != null) {
					file.errMsg = file.errMsg + "\n extend msg: upload failed and switch cdn failed!";
					dispatcher.uploadResults.add(file);
					// A previous error goes through toErrorCode; with no error the code is 31002,
					// the same as for a missing file result.
					if (status != null) {
						dispatcher.uploadTask.retCode = dispatcher.toErrorCode(status);
					} else {
						dispatcher.uploadTask.retCode = 31002;
					}

					dispatcher.uploadTask.errMsg = file.errMsg;
				} else {
					// No earlier try produced a result, so a placeholder entry is built from the
					// file info.
					file = new InnerFileUploadResult();
					file.filePath = source.filePath;
					file.attachFilePath = null;
					file.mimeType = source.mimeType;
					file.errMsg = "No useful cdn to upload!";
					dispatcher.uploadResults.add(file);
					UploadResult uploadResult = dispatcher.uploadTask;
					uploadResult.retCode = 31002;
					uploadResult.errMsg = file.errMsg;
				}

				dispatcher.ussUploader.onComplete(dispatcher.uploadTask);
			}
			return;
		}

		boolean isUseS3 = certificate.isUseS3();
		String cdn = certificate.getServiceId();
		UploadManager uploadManager;
		// The S3 flag takes priority over the service id; otherwise the id must match one of two
		// fixed names, or no manager is made.
		if (isUseS3) {
			uploadManager = new S3UploadManager();
		} else if (TextUtils.equals(cdn, "wscloud")) {
			uploadManager = new WsUploadManager();
		} else if (TextUtils.equals(cdn, "shopeeuss")) {
			uploadManager = new UssUploadManager();
		} else {
			uploadManager = null;
		}

		logger = dispatcher.logger;
		UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "createUploadManager", "createUploadManager, cdn:" + certificate.getServiceId() + "isS3:" + isUseS3 + ", uploadManager:" + uploadManager, SpanTextFormatter.currentThreadName(logger));
		dispatcher.sdkManager = uploadManager;
		// An unmatched service id ends the whole task with 31002 and does not move on to another
		// certificate.
		if (dispatcher.sdkManager == null) {
			file = new InnerFileUploadResult();
			file.filePath = source.filePath;
			file.attachFilePath = null;
			file.mimeType = source.mimeType;
			file.errMsg = "create upload manager failed!";
			dispatcher.uploadResults.add(file);
			UploadResult uploadResult = dispatcher.uploadTask;
			uploadResult.retCode = 31002;
			uploadResult.errMsg = file.errMsg;
			UploadListener listener = dispatcher.ussUploader;
			if (listener != null) {
				listener.onComplete(uploadResult);
			}
			return;
		}

		CloudConfig.UploadConfig uploadConfig = UploadSettings.uploadConfig;
		int uploadTimeoutOfEachMB;
		synchronized (uploadConfig) {
			uploadTimeoutOfEachMB = uploadConfig.uploadTimeoutOfEachMB;
			// A non-positive config value becomes -1, which skips the timeout timer below; each
			// config read takes the config lock separately.
			if (uploadTimeoutOfEachMB <= 0) {
				uploadTimeoutOfEachMB = -1;
			}
		}

		long timeout = uploadTimeoutOfEachMB;
		if (timeout > 0L) {
			// total timeout grows with the size in MB of the file and its attachment
			long allChunkSize = (long) Math.ceil(source.fileSize / 1.048576E06) * timeout;
			// Example: uploadTimeoutOfEachMB 10000, fileSize 3,000,000 and attachFileSize 500,000
			// give ceil(2.86)=3 and ceil(0.48)=1, so 40000, which Timer.schedule takes as
			// milliseconds.
			long singleTimeout = (long) Math.ceil(source.attachFileSize / 1.048576E06) * timeout + allChunkSize;
			dispatcher.timeoutTimer = new Timer();
			// The task is kept in dispatcher.callback next to the timer so CallbackTask can cancel
			// both when the try ends.
			UploadTimeoutTimerTask timeoutTask = dispatcher.callback = new UploadTimeoutTimerTask(dispatcher, singleTimeout);
			dispatcher.timeoutTimer.schedule(timeoutTask, singleTimeout);
			logger = dispatcher.logger;
			UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "startTimerTask", "delayTime:" + singleTimeout, SpanTextFormatter.currentThreadName(logger));
		}

		UploadManager.UploadParams uploadParams = new UploadManager.UploadParams();
		// errorCode is filled with the dispatcher's uploadIndex, while fileIndex gets this file's
		// index.
		uploadParams.errorCode = dispatcher.uploadIndex;
		uploadParams.fileIndex = index;
		uploadParams.context = dispatcher.context;
		uploadParams.mimeType = source.mimeType;
		uploadParams.filePath = source.filePath;
		uploadParams.fileId = source.fileId;
		uploadParams.otherFileId = source.otherFileId;
		uploadParams.fileMd5 = source.fileMd5;
		uploadParams.fileSize = source.fileSize;
		uploadParams.serviceId = (uploadParams.serviceCertificate = source.getCurrentServiceCertificate()).getServiceId();
		uploadParams.serviceIndex = source.serviceIndex;
		uploadParams.originalServiceIndex = source.getCurrentServiceCertificate().getOriginalIndex();

		String fileIdOrOtherFileId;
		// The name is fileId, or otherFileId when fileId is empty, plus a suffix by type. For
		// example, fileId abc on a video gives abc.ori.mp4, while other types keep the bare id.
		if (!TextUtils.isEmpty(uploadParams.fileId)) {
			fileIdOrOtherFileId = uploadParams.fileId;
		} else {
			fileIdOrOtherFileId = uploadParams.otherFileId;
		}

		if (source.mimeType == MediaType2.VIDEO) {
			fileIdOrOtherFileId = fileIdOrOtherFileId + ".ori.mp4";
		} else if (source.mimeType == MediaType2.AUDIO) {
			fileIdOrOtherFileId = fileIdOrOtherFileId + ".ori.aac";
		}

		uploadParams.fileName = fileIdOrOtherFileId;
		// Only audio and video carry an attachment; the attach id also serves as its name and no
		// local attach path is given.
		if (source.mimeType == MediaType2.VIDEO || source.mimeType == MediaType2.AUDIO) {
			uploadParams.attachFilePath = null;
			uploadParams.attachFileId = uploadParams.attachFileName = source.attachFileId;
			uploadParams.attachFileMd5 = source.attachFileMd5;
			uploadParams.attachFileSize = source.attachFileSize;
		}

		logger = dispatcher.logger;
		UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "buildUploadParams", "uploadParams:" + uploadParams, SpanTextFormatter.currentThreadName(logger));
		UploadManager.UploadOption option = new UploadManager.UploadOption();
		int uploadRetryCount;
		// When the config values are not positive, the defaults are 2 retries, a 30000 connect
		// timeout and a 60000 read/write timeout.
		synchronized (uploadConfig) {
			uploadRetryCount = uploadConfig.uploadRetryCount;
			if (uploadRetryCount <= 0) {
				uploadRetryCount = 2;
			}
		}

		option.retryCount = uploadRetryCount;
		int uploadConnectTimeout;
		synchronized (uploadConfig) {
			uploadConnectTimeout = uploadConfig.uploadConnectTimeout;
			if (uploadConnectTimeout <= 0) {
				uploadConnectTimeout = 30000;
			}
		}

		option.connectTimeout = uploadConnectTimeout;
		int uploadRWTimeout;
		synchronized (uploadConfig) {
			uploadRWTimeout = uploadConfig.uploadRWTimeout;
			if (uploadRWTimeout <= 0) {
				uploadRWTimeout = 60000;
			}
		}

		option.readWriteTimeout = uploadRWTimeout;
		logger = dispatcher.logger;
		UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "doUploadFile", "uploadOption:" + option, SpanTextFormatter.currentThreadName(logger));
		dispatcher.sdkManager.init(uploadParams, option);
		// The adapter carries the file info and index that CallbackTask and ChunkProgressTask use
		// for this try.
		dispatcher.sdkManager.setListener(new UploadCallbackAdapter(dispatcher, source, index));
	}
}
