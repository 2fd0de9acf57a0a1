package com.dalveren.ccms.util;

import androidx.annotation.NonNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds unstarted threads named from the "Ccms_" prefix plus the shared counter; the executor
 * starts them.
 */
public final class CcmsThreadFactory implements ThreadFactory {
	public final String namePrefix = "Ccms";
	/**
	 * Shared by every thread this factory creates, so names stay distinct across concurrent calls.
	 */
	public final AtomicInteger threadCounter = new AtomicInteger(0);
	
	@Override
	public final Thread newThread(Runnable runnable) {
		StringBuilder builder = new StringBuilder();
		String name = base.text.builder.StringBuilderHelper.appendCounter(threadCounter, builder.append(namePrefix).append("_"));
		final Thread thread = new Thread(runnable, name);
		// Each thread gets its own handler; the stack trace is written to a buffer, the writer is
		// closed in finally and the trace is logged, so the failure does not end the process.
		thread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public final void uncaughtException(@NonNull Thread thread, @NonNull Throwable e) {
				thread.toString();
				StringWriter writer = new StringWriter();
				PrintWriter printer = new PrintWriter(writer);
				try {
					e.printStackTrace(printer);
					writer.toString();
				} finally {
					printer.close();
				}
				CcmsLog.error(thread.getName(), writer.toString());
			}
		});
		// The stack-size adjustment may throw; any Throwable is reported as non-fatal and the
		// thread is still returned.
		try {
			if (com.dalveren.app.asm.fix.androidx.StackSizeFix.isStackSizeFixNeeded())
				com.dalveren.app.asm.fix.androidx.StackSizeFix.reduceStackSize(thread);
		} catch (Throwable t) {
			com.dalveren.app.apm.LuBanMgr.getNonFatalTracker().report(t);
		}
		return thread;
	}
}
