/*
 * Carries one of two deferred callbacks as a Runnable, chosen by kind. Kind 0 is built by
 * UploadCallbackAdapter.onUploadFinished and runs on the dispatcher's handler. It stops the
 * total-upload timeout timer, then records and persists the result per domain, service and storage
 * version. It then either reports success and feeds transfer speed, or reports the failure and
 * posts an UploadAttemptTask for the same file. Kind 1 only forwards its stored values to
 * SPPVNeIDModule.showErrorDialogFor.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import app.text.SpanTextFormatter;

import androidx.camera.camera2.internal.e0;

import com.dalveren.mms.mmsgenericuploader.CancelReason;
import com.dalveren.mms.mmsgenericuploader.MediaType2;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.model.FileUploadInfo;
import com.dalveren.mms.mmsgenericuploader.model.uploadrecord.UploadRecords;
import com.dalveren.mms.mmsgenericuploader.model.uploadrecord.UploadRecordsSerializer;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.mms.mmsgenericuploader.thread.UploadWorkThread;
import com.dalveren.mms.mmsgenericuploader.util.EndpointInteractUtil;
import com.dalveren.mms.mmsgenericuploader.util.SpeedUpdateTask;
import com.dalveren.mms.mmsgenericuploader.util.SecureSharedPreferences;
import com.dalveren.mms.mmsgenericuploader.util.UploadReportUtil;
import com.dalveren.react.sdk.bridge.modules.base.PromiseResolver;
import com.dalveren.sppvneid.SPPVNeIDModule;

import java.util.HashMap;

public final class CallbackTask implements Runnable
{
	/**
	 * 0 selects the upload-finished branch and 1 the error-dialog branch; the constructor used
	 * sets it and nothing changes it afterwards.
	 */
	public final int kind;

	public final Object owner;

	/**
	 * Holds the InnerFileUploadResult in kind 0 and a String in kind 1.
	 */
	public final Object firstArg;

	/**
	 * Holds the UploadError, which may be null, in kind 0 and the PromiseResolver in kind 1, so
	 * run must cast it according to kind.
	 */
	public final Object secondArg;

	public final Object extra;

	/**
	 * In kind 0 this is the file index the adapter was made with; it is handed to
	 * UploadAttemptTask as the index of the retried file.
	 */
	public final int code;

	public CallbackTask( UploadCallbackAdapter owner, InnerFileUploadResult firstArg, UploadManager.UploadError secondArg, FileUploadInfo extra, int code )
	{
		this.kind = 0;
		this.owner = owner;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
		this.extra = extra;
		this.code = code;
	}

	public CallbackTask( SPPVNeIDModule owner, PromiseResolver promise, int code, String firstArg, String extra )
	{
		this.kind = 1;
		this.owner = owner;
		this.firstArg = firstArg;
		this.secondArg = promise;
		this.code = code;
		this.extra = extra;
	}

	@Override
	public final void run()
	{
		switch(this.kind) {
			case 0:
				UploadCallbackAdapter owner = (UploadCallbackAdapter)this.owner;
				InnerFileUploadResult firstArg = (InnerFileUploadResult)this.firstArg;
				UploadManager.UploadError secondArg = (UploadManager.UploadError)this.secondArg;
				FileUploadInfo extra = (FileUploadInfo)this.extra;
				int code = this.code;
				GenericUploader dispatcher = owner.dispatcher;
				// Both fields are set together only when a per-MB timeout was scheduled. Clearing
				// sdkManager here also makes an already queued timeout DelayedTask skip its
				// notifyFinished call.
				if (dispatcher.callback != null && dispatcher.timeoutTimer != null) {
					UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "abortTimerTask", "", SpanTextFormatter.currentThreadName(dispatcher.logger));
					dispatcher.callback.cancel();
					dispatcher.timeoutTimer.cancel();
					dispatcher.callback = null;
					dispatcher.timeoutTimer = null;
					dispatcher.sdkManager = null;
				}

				UploadRecorder uploadRecorder = UploadRecorder.getInstance();
				int uploadIndex = owner.dispatcher.uploadIndex;
				String domain = firstArg.uploadDomain;
				String serviceId = firstArg.serviceId;
				String storageApiVersion = firstArg.storageApiVersion;
				int errCode = firstArg.sdkCode;
				MediaType2 mediaType = firstArg.mimeType;
				// The record is added, and the whole UploadRecords set is re-serialized with the
				// custom adapter and written to secure preferences, only when the recorder accepts
				// this domain, service and storage version; otherwise nothing is persisted.
				if (uploadRecorder.isRecordAvailable(domain, serviceId, storageApiVersion)) {
					UploadLogger recorderLogger = UploadLogger.getInstance();
					StringBuilder builder = (new StringBuilder()).append("domain:").append(domain).append(", serviceId:").append(serviceId).append(",storageApiVersion=").append(storageApiVersion).append(",errCode:").append(errCode).append(", mimeType;");
					UploadLogger.log2("debug", "MMSGU_UploadResultRecorder", "UploadResultRecorder", "addUploadResultRecord", builder.append(mediaType).toString(), SpanTextFormatter.currentThreadName(recorderLogger));
					String key = UploadRecorder.buildKey(domain, serviceId, storageApiVersion);
					uploadRecorder.uploadRecords.addUploadRecords(uploadIndex, key, errCode, mediaType);
					com.google.gson.GsonBuilder gson = new com.google.gson.GsonBuilder();
					gson.registerTypeAdapter(UploadRecords.class, new UploadRecordsSerializer());
					String cacheStr = gson.create().toJson(uploadRecorder.uploadRecords);
					UploadLogger cacheLogger = UploadLogger.getInstance();
					UploadLogger.log2("debug", "MMSGU_UploadResultRecorder", "UploadResultRecorder", "addUploadResultRecord", "cacheStr:" + cacheStr, SpanTextFormatter.currentThreadName(cacheLogger));
					SecureSharedPreferences sp = new SecureSharedPreferences(uploadRecorder.appContext, "mms_upload_record");
					sp.putValue("mms_upload_record_v1", cacheStr);
				}

				// sdkCode 0 is success; any other value takes the report-and-retry path.
				if (firstArg.sdkCode == 0) {
					dispatcher = owner.dispatcher;
					dispatcher.handler.post(new e0(10, dispatcher, firstArg));
					if (firstArg.mimeType == MediaType2.AUDIO || firstArg.mimeType == MediaType2.VIDEO) {
						// `time` holds a byte count, the file plus its attach file, which is
						// averaged against costTime.
						long time = firstArg.fileSize + firstArg.attachFileSize;
						long costTime = firstArg.cost;
						HashMap endpoints = EndpointInteractUtil.uploadSpeedMap;
						// The speed update runs on the shared upload work thread rather than the
						// dispatcher handler, and only for audio and video.
						UploadWorkThread.getInstance().getHandler().post(new SpeedUpdateTask(time, costTime));
					}

					// The per-file byte counter is reset so ChunkProgressTask's no-going-back check
					// does not drop the next file's progress.
					owner.dispatcher.uploadedLength = 0L;
				} else {
					int errorCode;
					// A null status maps to the fixed code 99999 below instead of going through
					// toErrorCode.
					if (secondArg != null) {
						errorCode = owner.dispatcher.toErrorCode(secondArg);
						CancelReason cancelInfo = owner.dispatcher.uploadCancelInfo;
						// A cancel caused by the internal timeout is labelled in errMsg so that
						// both reports below carry it; errMsg is then blanked before the retry is
						// posted.
						if (cancelInfo != null && cancelInfo == CancelReason.INTERNAL_TIMEOUT_CANCEL) {
							firstArg.errMsg = "sdk internal timeout";
						}
					} else {
						errorCode = 99999;
					}

					UploadReportUtil.reportFileTransferEvent(owner.dispatcher.uploadIndex, errorCode, false, firstArg);
					UploadReportUtil.reportMMSGenericUploadFileTransferEvent(owner.dispatcher.uploadIndex, false, errorCode, extra.uploadToken, extra.lastUpdateTime, firstArg);
					firstArg.errMsg = "";
					// retry the same file with the next service
					dispatcher = owner.dispatcher;
					// The status travels with the retry so UploadAttemptTask can stop on a user
					// cancel, or derive the final error code when no certificate is left.
					dispatcher.handler.post(new UploadAttemptTask(code, extra, secondArg, firstArg, dispatcher));
				}
				return;
			default:
				String firstText = (String)this.firstArg;
				// Kind 1 passes the promise from secondArg and both strings through unchanged.
				SPPVNeIDModule.showErrorDialogFor((SPPVNeIDModule)this.owner, (PromiseResolver)this.secondArg, this.code, firstText, (String)this.extra);
				return;
		}
	}
}
