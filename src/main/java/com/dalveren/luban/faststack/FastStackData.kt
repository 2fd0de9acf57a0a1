/*
 * Holds one stack-profile dump as a Gson-serializable tree: a header of event and sampling
 * metadata, shared common info, optional GC and CPU blocking extras, and a list of trace events.
 * Each SerializedName string fixes a JSON key, so a property can be renamed freely but changing a
 * key string changes the output format. The three File references are Transient, so Gson skips
 * them and they exist only in memory beside the record. OtherData fills pid and date when it is
 * built, while its counters start at -1 until a caller sets them.
 */
package com.dalveren.luban.faststack

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.dalveren.luban.common.model.common.CommonInfo
import java.io.File
import java.util.Date
import android.os.Process

/**
 * The empty constructor leaves every field at its default, which lets Gson create an instance
 * before filling fields from JSON.
 */
class FastStackData {
  constructor()

  /** A dump's header and the files it writes to. */
  constructor(otherData: OtherData?, commonInfo: CommonInfo?, profileFile: File?, backupFile: File?, compressedFile: File?) {
    this.otherData = otherData
    this.commonInfo = commonInfo
    this.profileFile = profileFile
    this.backupFile = backupFile
    this.compressedFile = compressedFile
  }

  /**
   * No constructor sets this, so it stays null unless assigned, and Gson leaves null fields out of
   * the JSON by default.
   */
  @SerializedName("otherData")
  var otherData: OtherData? = null

  @SerializedName("commonInfo")
  var commonInfo: CommonInfo? = null

  @SerializedName("traceExtra")
  var traceExtra: TraceExtra? = null

  /**
   * A val that starts empty: callers append to this list rather than replace it, and it is written
   * as an empty array when nothing was added.
   */
  @SerializedName("traceEvents")
  val traceEvents: MutableList<TraceEvent> = ArrayList<TraceEvent>()

  /**
   * Transient makes Gson skip these paths on both write and read, so a deserialized dump has all
   * three set to null.
   */
  @Transient
  var profileFile: File? = null

  @Transient
  var backupFile: File? = null

  @Transient
  var compressedFile: File? = null

  /**
   * Header of a dump; property initializers run on every construction, including Gson's use of the
   * empty constructor, before any stored values overwrite them.
   */
  class OtherData {
    constructor()

    /** The event fields a dump is taken for; the rest keep their defaults. */
    constructor(eventUuid: String?, eventType: String?, eventStartTime: Long?, eventEndTime: Long?, buildUuid: String) {
      this.eventUuid = eventUuid
      this.eventType = eventType
      this.eventStartTime = eventStartTime
      this.eventEndTime = eventEndTime
      this.buildUuid = buildUuid
    }

    @SerializedName("version")
    var version = "FastProfile v1.0"

    @SerializedName("creator")
    var creator = "Alex Morgan"

    /**
     * Read when the object is built, so it records the creating process; Gson replaces it with the
     * stored value when reading.
     */
    @SerializedName("pid")
    var pid = Process.myPid()

    /**
     * Formatted from the current time at construction, which needs FastStackDumper.timeFormat to
     * be usable at that moment.
     */
    @SerializedName("date")
    var date = FastStackDumper.timeFormat.format(Date())

    @SerializedName("eventType")
    var eventType: String? = ""

    @SerializedName("eventUuid")
    var eventUuid: String? = ""

    /**
     * -1 means unset; the type is nullable, so a null passed through the second constructor is
     * dropped from the JSON.
     */
    @SerializedName("eventStartTime")
    var eventStartTime: Long? = -1L

    @SerializedName("eventEndTime")
    var eventEndTime: Long? = -1L

    @SerializedName("buildUuid")
    var buildUuid: String = ""

    /**
     * This field and the timing fields after it start at -1 as a not-yet-filled marker; nothing in
     * this file assigns them.
     */
    @SerializedName("dataCount")
    var dataCount: Int = -1

    @SerializedName("firstTimestamp")
    var firstTimestamp: Long = -1L

    @SerializedName("lastTimestamp")
    var lastTimestamp: Long = -1L

    @SerializedName("duration")
    var duration: Long = -1L

    @SerializedName("interval")
    var interval: Long = -1L

    @SerializedName("maxCount")
    var maxCount: Long = -1L

    @SerializedName("pageId")
    var pageId: String = ""

    @SerializedName("inForeground")
    var inForeground: Boolean = false

    @SerializedName("region")
    var region: String = "SG"

    /**
     * Compares all eighteen properties in turn, so two headers built at different moments usually
     * differ on date even when their event fields match.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is OtherData) return false

      if (version != other.version) return false
      if (creator != other.creator) return false
      if (pid != other.pid) return false
      if (date != other.date) return false
      if (eventType != other.eventType) return false
      if (eventUuid != other.eventUuid) return false
      if (eventStartTime != other.eventStartTime) return false
      if (eventEndTime != other.eventEndTime) return false
      if (buildUuid != other.buildUuid) return false
      if (dataCount != other.dataCount) return false
      if (firstTimestamp != other.firstTimestamp) return false
      if (lastTimestamp != other.lastTimestamp) return false
      if (duration != other.duration) return false
      if (interval != other.interval) return false
      if (maxCount != other.maxCount) return false
      if (pageId != other.pageId) return false
      if (inForeground != other.inForeground) return false
      if (region != other.region) return false

      return true
    }

    /**
     * Uses the same fields as equals, folding each in with a factor of 31; nullable values add 0
     * when null, Int values like pid and dataCount are added directly, and inForeground adds 1 or
     * 0.
     */
    override fun hashCode(): Int {
      var result = version.hashCode()
      result = 31 * result + creator.hashCode()
      result = 31 * result + pid
      result = 31 * result + date.hashCode()
      result = 31 * result + (eventType?.hashCode() ?: 0)
      result = 31 * result + (eventUuid?.hashCode() ?: 0)
      result = 31 * result + (eventStartTime?.hashCode() ?: 0)
      result = 31 * result + (eventEndTime?.hashCode() ?: 0)
      result = 31 * result + buildUuid.hashCode()
      result = 31 * result + dataCount
      result = 31 * result + firstTimestamp.hashCode()
      result = 31 * result + lastTimestamp.hashCode()
      result = 31 * result + duration.hashCode()
      result = 31 * result + interval.hashCode()
      result = 31 * result + maxCount.hashCode()
      result = 31 * result + pageId.hashCode()
      result = 31 * result + (if (inForeground) 1 else 0)
      result = 31 * result + region.hashCode()
      return result
    }

    override fun toString(): String {
      return "OtherData(name=$version, creator=$creator, pid=$pid, data=$date, eventType=$eventType, eventId=$eventUuid, eventStartTime=$eventStartTime, eventEndTime=$eventEndTime, buildId=$buildUuid, dataCount=$dataCount, firstTimestamp=$firstTimestamp, lastTimestamp=$lastTimestamp, duration=$duration, interval=$interval, maxCount=$maxCount, pageId=$pageId, inForeground=$inForeground, region=$region)"
    }
  }

  /**
   * One sampled event; the JSON keys are short forms, for example phase is written as "ph" and
   * timestamp as "ts".
   */
  class TraceEvent(
    @SerializedName("name")
    val name: String,
    @SerializedName("ph")
    val phase: String,
    @SerializedName("pid")
    val pid: String,
    @SerializedName("tid")
    private val tid: String,
    @SerializedName("ts")
    val timestamp: Long,
  ) {
    /**
     * Optional payload; left null it is omitted from the JSON, and equals and hashCode treat null
     * as a value.
     */
    @SerializedName("args")
    var args: EventArgs? = null

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is TraceEvent) return false

      if (name != other.name) return false
      if (phase != other.phase) return false
      if (pid != other.pid) return false
      if (tid != other.tid) return false
      if (timestamp != other.timestamp) return false
      if (args != other.args) return false

      return true
    }

    override fun hashCode(): Int {
      var result = name.hashCode()
      result = 31 * result + phase.hashCode()
      result = 31 * result + pid.hashCode()
      result = 31 * result + tid.hashCode()
      result = 31 * result + timestamp.hashCode()
      result = 31 * result + (args?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "Event(name=$name, ph=$phase, pid=$pid, tid=$tid, ts=$timestamp, args=$args)"
    }
  }

  /**
   * The constructor takes an ArrayList but stores it as a List, and equality compares the elements
   * in order, so the same durations in another order are unequal.
   */
  class EventArgs(count: Long, collectionDur: ArrayList<Long>) {
    @SerializedName("count")
    var count = count

    @SerializedName("collectionDur")
    var collectionDur: List<Long> = collectionDur

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is EventArgs) return false

      if (count != other.count) return false
      if (collectionDur != other.collectionDur) return false

      return true
    }

    override fun hashCode(): Int {
      var result = count.hashCode()
      result = 31 * result + collectionDur.hashCode()
      return result
    }

    override fun toString(): String {
      return "Args(count=$count, collectionDur=$collectionDur)"
    }
  }

  /**
   * All three fields start null and stay absent from the JSON until set.
   */
  class TraceExtra {
    @SerializedName("traceBlockingGcs")
    var traceBlockingGcs: List<BlockingGcData>? = null

    @SerializedName("jiffyHz")
    var jiffyHz: Long? = null

    @SerializedName("traceBlockingCpus")
    var traceBlockingCpus: List<CpuData>? = null

    override fun toString(): String {
      return "TraceExtra(traceBlockingGcs=${traceBlockingGcs}, jiffyHz=${jiffyHz}, traceBlockingCpus=${traceBlockingCpus})"
    }

    /**
     * Lists compare element by element through the data classes' generated equals.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is TraceExtra) return false
      if (traceBlockingGcs != other.traceBlockingGcs) return false
      if (jiffyHz != other.jiffyHz) return false
      if (traceBlockingCpus != other.traceBlockingCpus) return false
      return true
    }

    override fun hashCode(): Int {
      var result = traceBlockingGcs?.hashCode() ?: 0
      result = 31 * result + (jiffyHz?.hashCode() ?: 0)
      result = 31 * result + (traceBlockingCpus?.hashCode() ?: 0)
      return result
    }
  }

  /**
   * Keep stops code shrinking from removing or renaming this class, whose JSON keys are "b", "e"
   * and "dur" for start, end and duration.
   */
  @Keep
  data class BlockingGcData(
    @SerializedName("cause")
    val cause: String,
    @SerializedName("b")
    val start: Long,
    @SerializedName("e")
    val end: Long,
    @SerializedName("dur")
    val duration: Long
  )

  /**
   * Unlike its siblings it has no SerializedName, so Gson would use the property names as keys;
   * Keep stops shrinking from renaming them.
   */
  @Keep
  data class StackData(
    val first: Long,
    val stack: List<String>,
    val count: Long,
    val collectionDur: Long,
    val suspendDur: Long,
    val walkStackDur: Long,
    val resumeDur: Long,
  )

  /**
   * bs and es each hold a single Char, which Gson writes as a one-character string.
   */
  @Keep
  data class CpuData(
    @SerializedName("b")
    val start: Long,
    @SerializedName("e")
    val end: Long,
    @SerializedName("user")
    val user: Long,
    @SerializedName("kernel")
    val kernel: Long,
    @SerializedName("minor")
    val minor: Long,
    @SerializedName("major")
    val major: Long,
    @SerializedName("bs")
    val bStatus: Char,
    @SerializedName("es")
    val eStatus: Char
  )
}
