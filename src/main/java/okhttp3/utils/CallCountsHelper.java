/*
 * Keeps one process-wide atomic counter of real call starts. It begins at 1 and rises by one with
 * each addRealStartCounts call.
 */
package okhttp3.utils;

import java.util.concurrent.atomic.AtomicLong;

public class CallCountsHelper {
	private static AtomicLong realCallCounts;

	static {
		CallCountsHelper.realCallCounts = new AtomicLong(1L);
	}

	public static void addRealStartCounts() {
		CallCountsHelper.realCallCounts.getAndIncrement();
	}

	public static long getRealCallCounts() {
		return CallCountsHelper.realCallCounts.get();
	}
}
