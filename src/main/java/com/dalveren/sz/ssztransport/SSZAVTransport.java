/*
 * Java side of a native transport, plus static helpers that feed P2P tracking through
 * LiveTechTracker and SSZTracker. The native instance methods take a long context id. The report
 * helpers stamp the current network type into the tracker's data store, build a heartbeat or
 * action header, and hand the event to SSZTracker.reportEvent. The setters store NAT, P2P,
 * data-source and SDK values on the tracker's header builder. app_cpu_usage samples /proc and
 * keeps its baseline in SystemInfo static fields between calls.
 */
package com.dalveren.sz.ssztransport;

import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dalveren.livetechtrackreport.LiveTechTracker;
import com.dalveren.livetechtrackreport.data.TrackDataStore;
import com.dalveren.livetechtrackreport.creator.TrackHeaderBuilder;
import com.dalveren.livetechtrackreport.proto.LiveTechEventID;
import com.dalveren.sz.ssztracking.SSZTracker;
import com.dalveren.sz.sztrackingkit.entity.Event;
import com.dalveren.sz.sztrackingkit.entity.Header;
import com.dalveren.sz.sztrackingkit.util.NetworkUtils2;
import com.dalveren.sz.utils.SystemInfo;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;

import okio.ByteString;

public class SSZAVTransport {

  /**
   * Integer data source codes, with -1 meaning none.
   */
  public static class DataSourceType {

    public static final int SOURCE_NONE = -1;
    public static final int SOURCE_HTTP = 0;
    public static final int SOURCE_P2P = 1;
    public static final int SOURCE_FILE = 2;
  }

  /**
   * Load-state flags, made volatile so reads from other threads see the latest write.
   */
  private static volatile boolean isTriedLoadSo = false;
  private static volatile boolean isLoadSoWin = false;
  static {
    loadSoFiles();
  }
  public static synchronized void loadSoFiles() {
  }


  private static void loadSoLibrary() {
    try {
      if (isLoadSoWin) return;
      isLoadSoWin = false;
      isTriedLoadSo = true;
    } catch (Throwable e) {
      suppressStackTrace(e);
    }
  }

  // Stack traces are deliberately not printed.
  public static void suppressStackTrace(Throwable e) {
  }

  public static boolean isIsLoadSoWin() {
    return isLoadSoWin;
  }

  public static boolean isIsTriedLoadSo() {
    return isTriedLoadSo;
  }

  /**
   * Returns a long; the other native methods take a long context id as their first argument.
   */
  public native long createContext(int sliceSize, String sliceDirectory);

  public native long nativeOpen(long contextId, String url);

  public native long nativeRead(long contextId, ByteBuffer buf, int offset, int size);

  public native void nativeClose(long contextId);

  public native void nativeSetSliceUrl(long contextId, String url);

  public native void setP2pQuickOffset(long contextId, int offset);

  public native void setHttpToP2PCacheTime(long contextId, int start, int end);

  public native void setStunServer(long contextId, String ip);

  public native void updateVideoPlayTime(long contextId, long time);

  public static void reportActionEvent(int type, String body) {
    final LiveTechTracker tracker = LiveTechTracker.getInstance(null);
    // Type 0 selects the heartbeat event id; any other value selects the action event id.
    int event_id = type == 0 ? LiveTechEventID.P2PHeartBeatEvent.getValue() :LiveTechEventID.P2PActionEvent.getValue();
    // Any exception, including one from a null tracker field or a null body, is swallowed and the
    // event is dropped.
    try {
      TrackDataStore eventData = tracker.eventData;
      Context appContext = tracker.appContext;
      // Slot 2 of the event data gets the network type, or 0 when the tracker has no context,
      // before the header is built.
      eventData.putLong(2, appContext == null ? 0 : NetworkUtils2.getNetworkType(appContext));
      TrackHeaderBuilder eventCreator = tracker.eventCreator;
      final Header header_data = eventCreator.buildHeader(event_id, eventCreator.sceneId);
      // Text bodies use the platform default charset; reportActionEventFromByteBody below sends
      // raw bytes instead.
      SSZTracker.reportEvent(new Event(header_data, ByteString.of(body.getBytes())));
    }catch (Exception e) {}
  }

  public static void reportActionEventFromByteBody(int type, byte[] body) {
    final LiveTechTracker tracker = LiveTechTracker.getInstance(null);
    int event_id = type == 0 ? LiveTechEventID.P2PHeartBeatEvent.getValue() :LiveTechEventID.P2PActionEvent.getValue();
    try {
      TrackDataStore eventData = tracker.eventData;
      Context appContext = tracker.appContext;
      eventData.putLong(2, appContext == null ? 0 : NetworkUtils2.getNetworkType(appContext));
      TrackHeaderBuilder eventCreator = tracker.eventCreator;
      final Header header_data = eventCreator.buildHeader(event_id, eventCreator.sceneId);
      SSZTracker.reportEvent(new Event(header_data, ByteString.of(body)));
    }catch (Exception e) {}
  }

  public static void reportNatType(int natType) {
    final LiveTechTracker tracker = LiveTechTracker.getInstance(null);
    // As in the setters below, the value is ignored when the tracker has no header builder.
    if (tracker.eventCreator != null) {
      tracker.eventCreator.natType = natType;
    }
  }

  public static void reportP2PInfo(String sp_id) {
    final LiveTechTracker tracker = LiveTechTracker.getInstance(null);
    if (tracker.eventCreator != null) {
      tracker.eventCreator.p2pInfo =  sp_id;
    }
  }

  public static void setDataSourceType(int type) {
    final LiveTechTracker tracker = LiveTechTracker.getInstance(null);
    if (tracker.eventCreator != null) {
      tracker.eventCreator.dataSourceType = type;
    }
  }

  public static void setSDKType(int type) {
    final LiveTechTracker tracker = LiveTechTracker.getInstance(null);
    if (tracker.eventCreator != null) {
      tracker.eventCreator.sdkType = type;
    }
  }

  public static boolean isWifi() {
    return SSZTransportNetStatusProvider.getInstance().isWifi();
  }

  /**
   * Returns the app's CPU share since the previous call. The first call, or one where app time
   * reads 0, only stores the baseline and returns 0.
   */
  public static float app_cpu_usage() {
    long cpu_time = 0;
    long app_time = 0;
    final int numCore = SystemInfo.cpuCount;
    long lastCpuTime = SystemClock.elapsedRealtime();
    // Before Android O, the first /proc/stat line is read; otherwise lastCpuTime stays at the
    // elapsedRealtime milliseconds.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000)) {
        String load = reader.readLine();
        String[] toks = load.split("\\s+");
        if (null != toks && toks.length >= 8) {
          // toks[0] is the cpu label, so user through softirq are tokens 1 to 7; ticks become
          // milliseconds via msPerClockTick.
          long user = Long.parseLong(toks[1]);
          long nice = Long.parseLong(toks[2]);
          long system = Long.parseLong(toks[3]);
          long idle = Long.parseLong(toks[4]);
          long iowait = Long.parseLong(toks[5]);
          long irq = Long.parseLong(toks[6]);
          long softirq = Long.parseLong(toks[7]);
          // lastTotalTime holds only system time, while lastCpuTime sums user, nice, system, idle
          // and softirq.
          SystemInfo.lastTotalTime = (system * SystemInfo.msPerClockTick);
          lastCpuTime = (user + nice + system + idle + softirq) * SystemInfo.msPerClockTick;
        }
      } catch (Exception e){}
    }
    int pid = android.os.Process.myPid();
    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + pid + "/stat")), 1000)) {
      String appStatString = reader.readLine();
      String[] appStats = appStatString.split("\\s+");

      if (null != appStats && appStats.length > 13 && !TextUtils.isEmpty(appStats[13])) {
        // After splitting, indexes 13 and 14 hold the process's user and system ticks; only these
        // two feed app_time.
        long utime = Long.parseLong(appStats[13]);
        long stime = Long.parseLong(appStats[14]);
        long cutime = Long.parseLong(appStats[15]);
        long cstime = Long.parseLong(appStats[16]);
        app_time = (utime + stime) * SystemInfo.msPerClockTick;
      }
    } catch (Exception e){

    }
    // A zero baseline or an unreadable stat file records the current values and reports 0.
    if (app_time == 0 || SystemInfo.lastUserTime == 0) {
      SystemInfo.lastSystemTime = app_time;
      SystemInfo.lastUserTime = lastCpuTime;
      return 0;
    }
    // Example: 200 ms more app time over 1000 ms on 4 cores gives 200 / 4000 * 100 = 5.
    int rcpu = (int)(((float)(app_time -
            SystemInfo.lastSystemTime) / ((lastCpuTime - SystemInfo.lastUserTime) * numCore)) * 100);
    int tcpu = 0;
    // tcpu is computed only before O, from the change in system time since the last call, because
    // lastIdleTime holds the previous lastTotalTime.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      tcpu = (int)(((float)(SystemInfo.lastTotalTime -
              SystemInfo.lastIdleTime) / ((lastCpuTime - SystemInfo.lastUserTime) * numCore)) * 100);
    }
    // These writes become the baseline for the next call.
    SystemInfo.lastSystemTime = app_time;
    SystemInfo.lastUserTime = lastCpuTime;
    SystemInfo.lastIdleTime = SystemInfo.lastTotalTime;

    // When tcpu is 0, as it always is on O and later, the result is rcpu / 100, so 5 becomes 0.05;
    // otherwise it is rcpu divided by tcpu.
    return (rcpu * 1.0f) / (tcpu == 0 ? 100 : tcpu);
  }
}
