/*
 * Carries per-request data for an HTTP call: a request ID, queue start times, Cronet status and
 * reason codes, the cost64KB and cost128KB values, pending-task counts, HTTP DNS details and an
 * open map of extra entries. Both constructors set the same defaults, and the no-arg one also
 * builds an ID from a random UUID and a shared sequence. Values are read and written through plain
 * accessors with no locking. resetNumberOfRealStartTasks reads the global counter in
 * CallCountsHelper, which ties this tag to calls recorded there.
 */
package okhttp3;

import app.text.format.AmountGrouping;

import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.utils.CallCountsHelper;

public class HttpRequestTag {
	private List<String> httpdnsFilterIps;
	private boolean isFromHttpDns;
	private long queueStartTime;
	private long queueStartUptime;
	/**
	 * One counter is shared by every instance and starts at zero. It is handed to
	 * AmountGrouping.appendCount on each no-arg construction.
	 */
	private static AtomicInteger sequence;
	private int cronetComponentStatus;
	private int cronetReason;
	private long cost64KB;
	private long cost128KB;
	private String requestID;
	private boolean resetInterceptorsForCronet;
	private long numberOfPendingTasks;
	private long numberOfHostPendingTasks;
	/**
	 * Holds either a snapshot of the global call count or, after resetNumberOfRealStartTasks, a
	 * difference from it.
	 */
	private long numberOfStartedTasksDuringPending;
	private HashMap<Object, Object> extInfo;

	static {
		sequence = new AtomicInteger();
	}

	/**
	 * Builds the ID as a random UUID string followed by '.', which AmountGrouping.appendCount then
	 * completes using the shared sequence.
	 */
	public HttpRequestTag() {
		// These start at -1 rather than 0, so a getter returning -1 means no value has been set,
		// unless a caller stored -1 itself.
		this.queueStartTime = -1L;
		this.queueStartUptime = -1L;
		this.cronetComponentStatus = 0;
		this.cronetReason = -1;
		this.cost64KB = -1L;
		this.cost128KB = -1L;
		this.resetInterceptorsForCronet = false;
		this.numberOfPendingTasks = 0L;
		this.numberOfHostPendingTasks = 0L;
		this.numberOfStartedTasksDuringPending = 0L;
		// Each tag gets its own map, and getExtInfo returns this live map rather than a copy.
		this.extInfo = new HashMap<Object, Object>();
		this.requestID = AmountGrouping.appendCount(HttpRequestTag.sequence, new StringBuilder().append(UUID.randomUUID().toString()).append("."));
	}

	/**
	 * For the result to count the calls started in between, the field must first hold a snapshot
	 * of CallCountsHelper.getRealCallCounts(). For example, a snapshot of 10 and a counter now at
	 * 15 leave 5. Calling the method a second time subtracts from that difference, not from a
	 * snapshot.
	 */
	public void resetNumberOfRealStartTasks() {
		this.numberOfStartedTasksDuringPending = CallCountsHelper.getRealCallCounts() - this.numberOfStartedTasksDuringPending;
	}

	/**
	 * Uses the same defaults as the no-arg constructor but takes the ID as given, which may be
	 * null, and leaves the shared sequence untouched.
	 */
	public HttpRequestTag(final String requestID) {
		this.queueStartTime = -1L;
		this.queueStartUptime = -1L;
		this.cronetComponentStatus = 0;
		this.cronetReason = -1;
		this.cost64KB = -1L;
		this.cost128KB = -1L;
		this.resetInterceptorsForCronet = false;
		this.numberOfPendingTasks = 0L;
		this.numberOfHostPendingTasks = 0L;
		this.numberOfStartedTasksDuringPending = 0L;
		this.extInfo = new HashMap<Object, Object>();
		this.requestID = requestID;
	}

	public long getCost128KB() {
		return this.cost128KB;
	}

	public long getCost64KB() {
		return this.cost64KB;
	}

	public int getCronetComponentStatus() {
		return this.cronetComponentStatus;
	}

	public int getCronetReason() {
		return this.cronetReason;
	}

	public HashMap<Object, Object> getExtInfo() {
		return this.extInfo;
	}

	/**
	 * Returns null until setHttpdnsFilterIps is called; the setter stores the caller's list
	 * itself.
	 */
	public List<String> getHttpdnsFilterIps() {
		return this.httpdnsFilterIps;
	}

	public long getNumberOfHostPendingTasks() {
		return this.numberOfHostPendingTasks;
	}

	public long getNumberOfPendingTasks() {
		return this.numberOfPendingTasks;
	}

	public long getNumberOfStartedTasksDuringPending() {
		return this.numberOfStartedTasksDuringPending;
	}

	public long getQueueStartTime() {
		return this.queueStartTime;
	}

	public long getQueueStartUptime() {
		return this.queueStartUptime;
	}

	/**
	 * This getter and setRequestID are final, so subclasses cannot override how the ID is read or
	 * replaced.
	 */
	public final String getRequestID() {
		return this.requestID;
	}

	/**
	 * Defaults to false until setFromHttpDns is called.
	 */
	public boolean isFromHttpDns() {
		return this.isFromHttpDns;
	}

	public boolean isResetInterceptorsForCronet() {
		return this.resetInterceptorsForCronet;
	}

	public void setCost128KB(final long cost128KB) {
		this.cost128KB = cost128KB;
	}

	public void setCost64KB(final long cost64KB) {
		this.cost64KB = cost64KB;
	}

	public void setCronetComponentStatus(final int cronetComponentStatus) {
		this.cronetComponentStatus = cronetComponentStatus;
	}

	public void setCronetReason(final int cronetReason) {
		this.cronetReason = cronetReason;
	}

	public void setFromHttpDns(final boolean isFromHttpDns) {
		this.isFromHttpDns = isFromHttpDns;
	}

	public void setHttpdnsFilterIps(final List<String> httpdnsFilterIps) {
		this.httpdnsFilterIps = httpdnsFilterIps;
	}

	public void setNumberOfHostPendingTasks(final long numberOfHostPendingTasks) {
		this.numberOfHostPendingTasks = numberOfHostPendingTasks;
	}

	public void setNumberOfPendingTasks(final long numberOfPendingTasks) {
		this.numberOfPendingTasks = numberOfPendingTasks;
	}

	public void setNumberOfStartedTasksDuringPending(final long numberOfStartedTasksDuringPending) {
		this.numberOfStartedTasksDuringPending = numberOfStartedTasksDuringPending;
	}

	public void setQueueStartTime(final long queueStartTime) {
		this.queueStartTime = queueStartTime;
	}

	public void setQueueStartUptime(final long queueStartUptime) {
		this.queueStartUptime = queueStartUptime;
	}

	public final void setRequestID(final String requestID) {
		this.requestID = requestID;
	}

	public void setResetInterceptorsForCronet(final boolean resetInterceptorsForCronet) {
		this.resetInterceptorsForCronet = resetInterceptorsForCronet;
	}
}
