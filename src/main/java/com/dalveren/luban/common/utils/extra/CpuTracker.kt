/*
 * Samples CPU figures for the current process and its threads and combines them into report
 * records. collectExtraInfo reads /proc/stat, /proc/loadavg (or the output of "uptime" if that
 * file cannot be read), and each thread's stat file, keeping running baselines so that each call
 * produces deltas since the previous call. updateImportantInfo then turns the latest deltas and
 * load averages into PortalInfo.CpuInfo entries. reset must run first: it sets running, and both
 * collectExtraInfo and updateImportantInfo do nothing while running is false.
 */
package com.dalveren.luban.common.utils.extra

import android.os.Process
import android.os.SystemClock
import android.system.Os
import android.system.OsConstants
import com.dalveren.luban.base.logger.LLog
import com.dalveren.luban.common.model.ExtraInfoType
import com.dalveren.luban.common.model.portal.PortalInfo
import com.dalveren.luban.common.observer.ExtraInfoObserver
import com.dalveren.luban.common.observer.ReportTypeObserver
import com.dalveren.luban.common.utils.lazy.synchronizedLazy
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.io.PrintWriter

/**
 * A singleton, so every sample, baseline and availability flag below is shared by all callers and
 * persists across calls.
 */
@Suppress("DEPRECATION")
object CpuTracker : ExtraInfoCollector(), ExtraInfoObserver {

  @JvmField
  var load1 = 0.0f
  @JvmField
  var load5 = 0.0f
  @JvmField
  var load15 = 0.0f
  /**
   * The firstLoad values record the first load sample taken while all three are zero, which
   * happens after start and again after each SESSION update.
   */
  @JvmField
  var firstLoad1 = 0.0f
  @JvmField
  var firstLoad5 = 0.0f
  @JvmField
  var firstLoad15 = 0.0f
  /**
   * The last/prev pairs are shifted at the end of every collectExtraInfo call, so last minus prev
   * is the interval between the two most recent collections.
   */
  internal var lastUptime = 0L
  internal var prevUptime = 0L
  var lastElapsedRealtime = 0L
  var prevElapsedRealtime = 0L
  var lastWallTime = 0L
  var prevWallTime = 0L
  /**
   * Cumulative system-wide counters from the previous accepted /proc/stat read, in milliseconds;
   * they start at zero, so the first deltas cover the whole time since boot.
   */
  private var prevUser = 0L
  private var prevSystem = 0L
  private var prevIdle = 0L
  private var prevIowait = 0L
  private var prevIrq = 0L
  private var prevSoftirq = 0L

  /**
   * Milliseconds each counter advanced between the two most recent accepted /proc/stat reads; all
   * are zero when any counter went backwards.
   */
  internal var userDelta = 0
  internal var kernelDelta = 0
  internal var iowaitDelta = 0
  internal var irqDelta = 0
  internal var softirqDelta = 0

  /**
   * Once a source is found unreadable or failing, its flag is cleared and nothing here sets it
   * back, so later calls skip that source.
   */
  internal var statAvailable = true
  internal var loadAvgAvailable = true
  internal var uptimeAvailable = true

  private val sysconf = Os.sysconf(OsConstants._SC_CLK_TCK)
  /**
   * Compiled only when the "uptime" fallback is first used.
   */
  private val loadAvgRegex: Regex by synchronizedLazy {
    ".* load average: (\\d+\\.*\\d*), (\\d+.*\\d*), (\\d+.*\\d*)".toRegex()
  }

  /**
   * Holds only a pid; its tid stays -1.
   */
  internal val selfStats = Stats(pid = Process.myPid())

  internal val trackedThreads = ArrayList<Stats>()

  // Milliseconds per clock tick
  private val jiffyMillis = if (sysconf > 0L) {
    // Integer division, so with 100 ticks per second each tick counts as 10 ms.
    1000 / sysconf
  } else {
    0L
  }

  /**
   * Percentages are relative to wall uptime in ms, so they are per single core. For example,
   * relUptime 1000, relUtime 300 and relStime 200 give usage 50, user 30 and kernel 20. After only
   * one read relUptime is 0, so usage, user and kernel are not set.
   */
  private fun toCpuInfo(stats: Stats, isSelf: Boolean): PortalInfo.CpuInfo {
    var totalTick: Long
    return PortalInfo.CpuInfo()
        .also { cpuInfo ->
          cpuInfo.name = if (isSelf) "Process" else stats.name
          cpuInfo.tid = if (isSelf) selfStats.pid else stats.tid
          totalTick = stats.relUptime
          if (totalTick > 0L) {
            cpuInfo.usage = ((stats.relUtime + stats.relStime) * 100L / totalTick).toInt()
            cpuInfo.user = (stats.relUtime * 100L / stats.relUptime).toInt()
            cpuInfo.kernel = (stats.relStime * 100L / stats.relUptime).toInt()
          }
          cpuInfo.major = stats.relMajFaults.toInt()
          cpuInfo.minor = stats.relMinFaults.toInt()
        }
  }

  fun formatLoad(): String =
      StringBuilder("Load: ").append(load1).append(" / ").append(load5).append(" / ").append(load15)
          .toString()

  /**
   * Writes one line such as "12% 1234/name: 8% user + 4% kernel", adding iowait, irq, softirq and
   * fault parts only when they are positive. All percentages are of totalTicks, and the first one
   * is the sum of the five tick kinds.
   */
  fun printThreadStats(
    pw: PrintWriter,
    prefix: String,
    pid: Int,
    name: String,
    totalTicks: Int,
    userTicks: Int,
    kernelTicks: Int,
    iowaitTicks: Int,
    irqTicks: Int,
    softirqTicks: Int,
    minorFaults: Int,
    majorFaults: Int,
    portalExtra: PortalInfo.PortalExtra?,
    detail: Boolean
  ) {
    var percent: Int
    pw.print(prefix)
    val tick = totalTicks.toLong()
    val percent2 = printPercent(
        ((userTicks + kernelTicks + iowaitTicks + irqTicks + softirqTicks).toLong()),
        tick,
        pw
    )
    pw.print("% ")
    // A negative pid leaves out the "pid/" prefix.
    if (pid >= 0) {
      pw.print(pid)
      pw.print("/")
    }
    pw.print(name)
    pw.print(": ")
    val percent3 = printPercent(userTicks.toLong(), tick, pw)
    pw.print("% user + ")
    val percent4 = printPercent(kernelTicks.toLong(), tick, pw)
    pw.print("% kernel")
    if (iowaitTicks <= 0) {
      percent = percent2
    } else {
      pw.print(" + ")
      printPercent(iowaitTicks.toLong(), tick, pw)
      pw.print("% iowait")
      percent = percent2
    }
    if (irqTicks > 0) {
      pw.print(" + ")
      printPercent(irqTicks.toLong(), tick, pw)
      pw.print("% irq")
    }
    if (softirqTicks > 0) {
      pw.print(" + ")
      printPercent(softirqTicks.toLong(), tick, pw)
      pw.print("% softirq")
    }
    if (minorFaults > 0 || majorFaults > 0) {
      pw.print(" / faults:")
      if (minorFaults > 0) {
        pw.print(" ")
        pw.print(minorFaults)
        pw.print(" minor")
      }
      if (majorFaults > 0) {
        pw.print(" ")
        pw.print(majorFaults)
        pw.print(" major")
      }
    }
    pw.println()
    // Without detail, an entry is added only when total usage is at least 50% and portalExtra is
    // present; with detail it is added whenever the safe-call chain below reaches a list.
    if (!detail) {
      if (percent < 50 || portalExtra == null) {
        return
      }
    }
    portalExtra?.importantInfo?.cpuInfo?.add(PortalInfo.CpuInfo().apply {
      this.name = name
      tid = pid
      usage = percent
      user = percent3
      kernel = percent4
      minor = minorFaults
      major = majorFaults
    })
  }

  // Prints the percentage, with one decimal place when below 10
  private fun printPercent(
    numerator: Long,
    total: Long,
    pw: PrintWriter
  ): Int =
      if (total <= 0) {
        pw.print(0)
        0
      } else {
        val permille = numerator * 1000 / total
        val percent = permille / 10
        pw.print(percent)
        if (percent < 10) {
          val rem = permille - percent * 10
          if (rem != (0L)) {
            pw.print('.')
            pw.print(rem)
          }
        }
        percent.toInt()
      }

  /**
   * The first call on a Stats only records baselines, and later calls set each rel value to the
   * change since the previous call and move the baseline forward. Times are converted from ticks
   * to ms so they match the uptime delta. Any read or parse failure is swallowed, leaving the
   * Stats unchanged.
   */
  private fun readProcStat(path: String, stats: Stats) {
    runCatching {
      val uptimeMills: Long = SystemClock.uptimeMillis()
      FileInputStream(File(path)).use {
        val line = it.bufferedReader().readLine()
        // Takes the name up to the last ')' and splits the rest on single spaces, so index 1 is
        // the thread name with its parentheses, 9 is minflt, 11 is majflt, 13 is utime and 14 is stime.
        val end = line.lastIndexOf(')')
        val tokens = listOf("", line.substring(line.indexOf('('), end + 1)) + Regex(" ").split(line.substring(end + 2))
        val name = tokens[1]
        val minorFaults = tokens[9].toLong()
        val majorFaults = tokens[11].toLong()
        val userTicks = tokens[13].toLong() * jiffyMillis
        val systemTicks = tokens[14].toLong() * jiffyMillis

        // The uptime is taken before the file is opened, so the ms interval and the tick counts
        // come from the same read.
        if (!stats.init) {
          stats.name = name
          stats.baseUptime = uptimeMills
          stats.baseUtime = userTicks
          stats.baseStime = systemTicks
          stats.baseMinFaults = minorFaults
          stats.baseMajFaults = majorFaults
          stats.init = true
        } else {
          stats.apply {
            relUptime = uptimeMills - baseUptime
            baseUptime = uptimeMills
            relUtime = userTicks - baseUtime
            baseUtime = userTicks
            relStime = systemTicks - baseStime
            baseStime = systemTicks
            relMinFaults = minorFaults - baseMinFaults
            baseMinFaults = minorFaults
            relMajFaults = majorFaults - baseMajFaults
            baseMajFaults = majorFaults
          }
        }
      }
    }
  }

  /**
   * Clearing the first loads lets the next collectExtraInfo record a fresh first sample for the
   * new session.
   */
  override fun onInfoUpdated(type: ExtraInfoType) {
    if (type == ExtraInfoType.SESSION) {
      firstLoad1 = 0.0f
      firstLoad5 = 0.0f
      firstLoad15 = 0.0f
    }
  }

  override fun updateImportantInfo(importantExtraInfo: PortalInfo.ImportantExtraInfo) {
    if (!running) {
      LLog.warn("ExtraInfoTracker", "CpuTracker has not been started! please call start() first")
      return
    }

    importantExtraInfo.load1 = load1
    importantExtraInfo.load5 = load5
    importantExtraInfo.load15 = load15
    importantExtraInfo.firstLoad1 = firstLoad1
    importantExtraInfo.firstLoad5 = firstLoad5
    importantExtraInfo.firstLoad15 = firstLoad15

    // The list is rebuilt on every call, and the process entry is always first.
    importantExtraInfo.cpuInfo.clear()
    val cpuInfo: PortalInfo.CpuInfo = toCpuInfo(selfStats, true)
    importantExtraInfo.cpuInfo.add(cpuInfo)
    val list = ArrayList<Stats>()
    // A thread whose tid equals the process pid is always included. Any other thread is included
    // only when process user time exceeds 50% and the thread's own usage exceeds 50%. For example,
    // a thread with 600 ms of CPU in 1000 ms of uptime (60%) is included only if the process user
    // figure is above 50.
    trackedThreads.forEach {
      val processTrack =
          if (selfStats.pid != it.tid) {
            cpuInfo.user > 50 && it.relUptime > 0L && (it.relUtime + it.relStime) * 100 / it.relUptime > 50L
          } else {
            true
          }
      if (processTrack) {
        list.add(it)
      }
    }

    val aList = ArrayList<PortalInfo.CpuInfo>(list.size)
    for (item in list) {
      aList.add(toCpuInfo(item, false))
    }
    if (aList.isNotEmpty()) {
      importantExtraInfo.cpuInfo.addAll(aList)
    }
  }

  /**
   * Acts as start: it refuses to run twice or when the tick length is unknown. Otherwise it
   * registers this object for report-type updates, and addIfAbsent keeps the registration from
   * being duplicated.
   */
  override fun reset() {
    if (running) {
      LLog.warn("ExtraInfoTracker", "CpuTracker has started!")
      return
    }

    if (jiffyMillis <= 0L) {
      LLog.warn("ExtraInfoTracker", "mJiffyMillis error!")
      return
    }
    running = true
    ReportTypeObserver.listeners.addIfAbsent(this)
  }

  override suspend fun collectExtraInfo() {
    if (!running) return

    // All three clocks are sampled once up front and are stored only after all reads finish.
    val uptimeMillis = SystemClock.uptimeMillis()
    val elapsedRealtime = SystemClock.elapsedRealtime()
    val wallMills = System.currentTimeMillis()

    if (statAvailable) {
      val file = File("/proc/stat")
      if (!file.canRead()) {
        statAvailable = false
      } else {
        // Only the first line, holding the summed CPU counters, is read. User time combines the
        // user and nice fields.
        runCatching {
              val tokens = FileInputStream(file).use { it.bufferedReader().readLine() }
              // "cpu" is followed by two spaces, so the counters start at index 2
              val split = Regex(" ").split(tokens)
              val userTicks = split[2].toLong() + split[3].toLong()
              val user = (userTicks * jiffyMillis)
              val system = (split[4].toLong() * jiffyMillis)
              val idle = (split[5].toLong() * jiffyMillis)
              val iowait = (split[6].toLong() * jiffyMillis)
              val irq = (split[7].toLong() * jiffyMillis)
              val softirq = (split[8].toLong() * jiffyMillis)
              // Deltas and baselines are updated only when no counter went backwards. Otherwise
              // the deltas are zeroed and the old baselines are kept for the next comparison.
              if (user >= prevUser &&
                  system >= prevSystem &&
                  idle >= prevIdle &&
                  iowait >= prevIowait &&
                  irq >= prevIrq &&
                  softirq >= prevSoftirq) {
                userDelta = (user - prevUser).toInt()
                kernelDelta = (system - prevSystem).toInt()
                iowaitDelta = (iowait - prevIowait).toInt()
                irqDelta = (irq - prevIrq).toInt()
                softirqDelta = (softirq - prevSoftirq).toInt()
                prevUser = user
                prevSystem = system
                prevIdle = idle
                prevIowait = iowait
                prevIrq = irq
                prevSoftirq = softirq
              } else {
                userDelta = 0
                kernelDelta = 0
                iowaitDelta = 0
                irqDelta = 0
                softirqDelta = 0
              }
            }
            .onFailure { it.message }
      }
    }

    if (loadAvgAvailable) {
      val file = File("/proc/loadavg")
      if (!file.canRead()) {
        loadAvgAvailable = false
      } else {
        runCatching {
              val tokens = FileInputStream(file).use { it.bufferedReader().readLine() }
              val split = Regex(" ").split(tokens)
              var load1 = split[0].toFloat()
              var load5 = split[1].toFloat()
              var load15 = split[2].toFloat()
              // The first three space-separated fields of /proc/loadavg are the 1, 5 and 15 minute
              // averages.
              if (load1 != this.load1 || load5 != this.load5 || load15 != this.load15) {
                this.load1 = load1
                this.load5 = load5
                this.load15 = load15
              }
              if (firstLoad1 == 0.0f && firstLoad5 == 0.0f && firstLoad15 == 0.0f) {
                this.firstLoad1 = load1.also { load1 = it }
                this.firstLoad5 = load5.also { load5 = it }
                this.firstLoad15 = load15.also { load15 = it }
                if (LLog.isEnabled) {
                  LLog.verbose("ExtraInfoTracker", "update first cpu load: $firstLoad1 $firstLoad5 $firstLoad15")
                }
              }
            }
            .onFailure { it.message }
      }
    }

    // Fall back to the "uptime" command when /proc/loadavg is not readable
    if (!loadAvgAvailable && uptimeAvailable) {
      runCatching {
            var load1 = 0.0f
            var load5 = 0.0f
            var load15 = 0.0f
            // The child process is destroyed in the finally block even when reading or matching
            // fails.
            val process = ProcessBuilder().command("uptime").start()
            val loadValues = try {
              process.inputStream.let {
                  val bufferedReader = BufferedReader(InputStreamReader(it))
                  bufferedReader.use {
                    val s = it.readLine()
                    loadAvgRegex.find(s)
                        ?.groupValues
                        ?.takeIf { value -> value.size == 4 }
                        ?.apply {
                          load1 = this[1].toFloat()
                          load5 = this[2].toFloat()
                          load15 = this[3].toFloat()
                        }
                  }
                }
            } finally {
              process.destroy()
            }

            if (loadValues != null) {
              if (load1 != this.load1 || load5 != this.load5 || load15 != this.load15) {
                this.load1 = load1
                this.load5 = load5
                this.load15 = load15
              }

              if (firstLoad1 == 0.0f && firstLoad5 == 0.0f && firstLoad15 == 0.0f) {
                this.firstLoad1 = load1.also { load1 = it }
                this.firstLoad5 = load5.also { load5 = it }
                this.firstLoad15 = load15.also { load15 = it }
                if (LLog.isEnabled) {
                  LLog.verbose("ExtraInfoTracker", "update first cpu load: $firstLoad1 $firstLoad5 $firstLoad15")
                }
              }
            }
          }
          .onFailure {
            it.message
            uptimeAvailable = false
          }
    }

    // Guards trackedThreads and the Stats baselines against concurrent collections.
    synchronized(this) {
      runCatching {
            val myPid = Process.myPid()
            readProcStat("/proc/$myPid/stat", selfStats)

            // Each entry under /proc/self/task is named by a thread id. A name that fails to parse
            // aborts the rest of this block, including removal of exited threads.
            val taskFileList = File("/proc/self/task").listFiles()
            val foundThreads =
                taskFileList?.let {
                  val list = ArrayList<Int>(it.size)
                  for (file in it) {
                    list.add(file.name.toInt())
                  }
                  list
                } ?: emptyList()
            for (tid in foundThreads) {
              var stats = trackedThreads.find { it.pid == myPid && it.tid == tid }
              // New threads are marked with add = true and get only a baseline on this pass, so
              // their usage appears from the next collection on. Threads seen before get add =
              // false.
              if (stats == null) {
                stats = Stats(pid = myPid, tid = tid, add = true)
                trackedThreads.add(stats)
              } else {
                stats.add = false
              }
              readProcStat("/proc/${stats.pid}/task/${stats.tid}/stat", stats)
            }

            val exitedThreads = ArrayList<Stats>()
            for (existingThreadStat in trackedThreads) {
              if (!foundThreads.contains(existingThreadStat.tid)) {
                exitedThreads.add(existingThreadStat)
              }
            }
            // Threads whose tid no longer appears in the task directory are dropped, so
            // trackedThreads mirrors the live threads after every successful pass.
            trackedThreads.removeAll(exitedThreads)
          }
          .onFailure { it.message }
    }

    prevUptime = lastUptime
    lastUptime = uptimeMillis
    prevElapsedRealtime = lastElapsedRealtime
    lastElapsedRealtime = elapsedRealtime
    prevWallTime = lastWallTime
    lastWallTime = wallMills
  }

  /**
   * Per-thread (or per-process) sample state, where each base field is the last raw reading in ms
   * or fault count and each rel field is the change over the last interval.
   */
  data class Stats(
    var pid: Int = -1,
    var tid: Int = -1,
    var add: Boolean = false,
    var name: String = ""
  ) {
    var baseUptime = 0L
    var relUptime = 0L
    var baseUtime = 0L
    var relUtime = 0L
    var baseStime = 0L
    var relStime = 0L
    var baseMinFaults = 0L
    var relMinFaults = 0L
    var baseMajFaults = 0L
    var relMajFaults = 0L
    var init = false

    /**
     * Identity is pid plus tid only, so changing samples never affects lookup or removal in
     * trackedThreads.
     */
    override fun equals(other: Any?): Boolean {
      if (other === this) return true
      if (other !is Stats) return false
      val obj: Stats = other
      return obj.pid.equals(this.pid) && obj.tid.equals(this.tid)
    }

    /**
     * For example, pid 1000 and tid 1001 give (527 + 1000) * 31 + 1001 = 48338.
     */
    override fun hashCode(): Int {
      return (17 * 31 + pid) * 31 + tid
    }

    /**
     * Lists every sample field, including the body properties that the generated data-class
     * toString would leave out.
     */
    override fun toString(): String {
      val stringBuilder =
          StringBuilder("Stats(pid=")
              .append(pid)
              .append(", tid=")
              .append(tid)
              .append(", name=")
              .append(name)
              .append(", baseUptime=")
              .append(baseUptime)
              .append(", relUptime=")
              .append(relUptime)
              .append(", baseUtime=")
              .append(baseUtime)
              .append(", relUtime=")
              .append(relUtime)
              .append(", baseStime=")
              .append(baseStime)
              .append(", relStime=")
              .append(relStime)
              .append(", baseMinFaults=")
              .append(baseMinFaults)
              .append(", relMinFaults=")
              .append(relMinFaults)
              .append(", baseMajFaults=")
              .append(baseMajFaults)
              .append(", relMajFaults=")
              .append(relMajFaults)
              .append(", init=")
              .append(init)
              .append(", add=")
      return stringBuilder.append(add).append(')').toString()
    }
  }
}
