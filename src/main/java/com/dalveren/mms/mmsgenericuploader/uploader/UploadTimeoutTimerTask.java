/*
 * Fires on the Timer thread when a file's total upload timeout expires and posts a kind-0
 * DelayedTask carrying the delay onto the dispatcher's handler, so the cancel runs on that
 * handler's thread. Trace begin and end markers wrap the post only when the current looper is the
 * main one.
 */
package com.dalveren.mms.mmsgenericuploader.uploader;

import android.os.Looper;

import com.dalveren.monitor.trace.Tracer;

import java.util.TimerTask;

public final class UploadTimeoutTimerTask extends TimerTask
{
	public final GenericUploader dispatcher;

	/**
	 * The scheduled timeout in milliseconds, passed to DelayedTask for its log line.
	 */
	public final long delay;

	public UploadTimeoutTimerTask( GenericUploader dispatcher, long delay )
	{
		this.dispatcher = dispatcher;
		this.delay = delay;
	}

	@Override
	public final void run()
	{
		boolean onMainThread;
		if (Looper.getMainLooper() == Looper.myLooper()) {
			onMainThread = true;
		} else {
			onMainThread = false;
		}

		if (onMainThread) {
			Tracer.begin("run", "com/dalveren/mms/mmsgenericuploader/uploader/UploadDispatcher$3", "runnable");
		}

		this.dispatcher.handler.post(new DelayedTask(this.delay, this, 0));
		if (onMainThread) {
			Tracer.end("run", "com/dalveren/mms/mmsgenericuploader/uploader/UploadDispatcher$3", "runnable");
		}
	}
}
