/*
 * Runs one of two deferred actions, chosen by kind, using a stored time value. Kind 0 is posted by
 * UploadTimeoutTimerTask when a file's total upload timeout expires. It asks the current upload
 * manager to finish and marks the cancel as an internal timeout, which CallbackTask and
 * UploadAttemptTask later read. Any other kind reports a player first-frame event from
 * PlayerReporterState and passes the time as both durations.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import app.text.SpanTextFormatter;
import app.text.StringFormatter;

import com.dalveren.mms.mmsgenericuploader.CancelReason;
import com.dalveren.mms.mmsgenericuploader.log.UploadLogger;
import com.dalveren.mms.mmsgenericuploader.sdkmanager.UploadManager;
import com.dalveren.sz.mmsplayer.player.playerview.reporter.PlayerReporterState;
import com.dalveren.sz.mmsplayercommon.util.MmsLogger;

public final class DelayedTask implements Runnable
{
	public final int kind;

	public final Object owner;

	public final long time;

	public DelayedTask( long time, Object owner, int kind )
	{
		this.kind = kind;
		this.owner = owner;
		this.time = time;
	}

	@Override
	public final void run()
	{
		switch(this.kind) {
			case 0: {
				UploadTimeoutTimerTask owner = (UploadTimeoutTimerTask)this.owner;
				long delay = this.time;
				UploadLogger logger = owner.dispatcher.logger;
				UploadLogger.log2("debug", "MMSGU_Dispatcher", "UploadDispatcher", "startTimerTask", StringFormatter.concat("reach to total upload timeout, cancel upload:", delay), SpanTextFormatter.currentThreadName(logger));
				UploadManager sdkManager = owner.dispatcher.sdkManager;
				// sdkManager is null after CallbackTask has cleared it at the end of a timed try,
				// so a timeout that arrives late does nothing.
				if (sdkManager != null) {
					sdkManager.notifyFinished();
					// With this reason set, UploadAttemptTask treats the resulting UploadCancel as
					// a failure to retry on the next certificate, not as a user cancel.
					owner.dispatcher.uploadCancelInfo = CancelReason.INTERNAL_TIMEOUT_CANCEL;
				}

				return;
			}
			default: {
				PlayerReporterState owner = (PlayerReporterState)this.owner;
				long duration = this.time;
				owner.dispatcher.reportFirstFrame(owner.playerType, owner.urlResult, duration, duration, owner.isHitLocalCache(), true, owner.playIndex, owner.buildPlayInfo(), owner.playerCommon.getPlayUrl(), owner.renderType);
				MmsLogger.logWithTag(owner.tag, "#reportVideoFirstFrameEvent preload");
				return;
			}
		}
	}
}
