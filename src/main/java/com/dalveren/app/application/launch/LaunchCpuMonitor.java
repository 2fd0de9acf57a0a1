/*
 * Samples CPU frequencies, load, memory and main-thread scheduler stats on a dedicated
 * HandlerThread during launch and assembles them into one JSON string. The single instance from
 * getInstance owns the thread. Work arrives as Handler messages whose what code picks a
 * measurement, and message 100 re-posts itself every 500 ms to build the frequency sample lists.
 * buildReport stops the thread, averages those lists under the instance lock it shares with the
 * sampling handler, and writes each collected value into report; clear then empties the lists and
 * drops report. File and process reads swallow failures and yield empty strings.
 */
package com.dalveren.app.application.launch;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.dalveren.app.apm.LuBanMgr;
import com.dalveren.app.application.ShopeeApplication;
import com.dalveren.app.asm.fix.androidx.StackSizeFix;
import com.dalveren.monitor.trace.Tracer;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

public final class LaunchCpuMonitor {

    /**
     * Lowercase brand names that isVendorDevice compares by exact match against Build.BRAND.
     */
    public static final String[] vendorBrands = {"oppo", "vivo", "samsung"};
    public String availableMemory;
    public String cpu0AvailFreqs;
    /**
     * Raw scaling_cur_freq readings, one per 500 ms tick, appended on the monitor thread and
     * averaged by buildReport, both while holding this instance's lock.
     */
    public ArrayList<String> cpu0FreqSamples;
    public String cpu7AvailFreqs;
    public ArrayList<String> cpu7FreqSamples;
    public String loadAverage;
    public String mainThreadSchedstat;
    /**
     * buildReport sets this to null so a pending sample tick stops re-posting itself.
     */
    public Handler sampleHandler;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed object.
     */
    public static volatile LaunchCpuMonitor instance = null;
    /**
     * buildReport returns "" unless this is true.
     */
    public boolean running = false;
    /**
     * buildReport nulls this after quitting the thread, so a second buildReport skips the quit.
     */
    public HandlerThread monitorThread = null;
    public JsonObject report;
    public String totalMemory;

    /**
     * The unsynchronized null check keeps later calls lock-free, and the second check inside the
     * class lock stops two racing first callers from each creating an instance.
     */
    public static LaunchCpuMonitor getInstance() {
        if (instance == null) {
            synchronized (LaunchCpuMonitor.class) {
                if (instance == null) {
                    instance = new LaunchCpuMonitor();
                }
            }
        }
        return instance;
    }

    public LaunchCpuMonitor() {
        cpu0FreqSamples = new ArrayList<>();
        cpu7FreqSamples = new ArrayList<>();
        report = new JsonObject();
        monitorThread = new HandlerThread("cpu-memory-info");
        try {
            // A failure while adjusting the stack size is only reported, so the thread still
            // starts below.
            if (StackSizeFix.isStackSizeFixNeeded()) {
                StackSizeFix.reduceStackSize(monitorThread);
            }
        } catch (Throwable e) {
            LuBanMgr.getNonFatalTracker().reportException(e);
        }
        // The thread must be started before getLooper is called, because the Handler needs its
        // looper.
        monitorThread.start();
        this.sampleHandler = new Handler(monitorThread.getLooper()) {
            @Override
            public final void handleMessage(@NonNull Message message) {
                Tracer.begin("handleMessage", "com/dalveren/app/application/launch/LaunchCpuMonitor$1", "message");
                // Code 100 samples current frequencies, 101 reads the available frequency lists,
                // 103 runs uptime and 104 reads memory; any other code is ignored.
                switch (message.what) {
                    case 100:
                        // sample current frequencies, repeating every 500 ms while the handler is alive
                        String cur0 = readFileContent("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
                        String cur7 = readFileContent("/sys/devices/system/cpu/cpu7/cpufreq/scaling_cur_freq");
                        // This is the same lock buildReport takes while averaging, so appending
                        // and averaging do not overlap.
                        synchronized (LaunchCpuMonitor.this) {
                            cpu0FreqSamples.add(cur0);
                            cpu7FreqSamples.add(cur7);
                        }
                        // The field is read into a local once because buildReport may null it on
                        // another thread between the check and the post.
                        Handler handler = sampleHandler;
                        if (handler != null) {
                            handler.sendEmptyMessageDelayed(100, 500);
                        }
                        break;
                    case 101:
                        cpu0AvailFreqs = readFileContent("/sys/devices/system/cpu/cpu0/cpufreq/scaling_available_frequencies");
                        cpu7AvailFreqs = readFileContent("/sys/devices/system/cpu/cpu7/cpufreq/scaling_available_frequencies");
                        break;
                    case 103:
                        loadAverage = getLoadAvg();
                        break;
                    case 104:
                        ActivityManager activityManager = (ActivityManager) ShopeeApplication.context.getSystemService("activity");
                        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                        activityManager.getMemoryInfo(memoryInfo);
                        // MemoryInfo reports both values in bytes, and they are stored as decimal
                        // strings.
                        totalMemory = String.valueOf(memoryInfo.totalMem);
                        availableMemory = String.valueOf(memoryInfo.availMem);
                        break;
                    default:
                        break;
                }
                Tracer.end("handleMessage", "com/dalveren/app/application/launch/LaunchCpuMonitor$1", "message");
            }
        };
    }

    /**
     * Sums the values as longs and divides by the count with integer division. For example,
     * "1800000" and "1200001" sum to 3000001 and give "1500000". A null or empty list gives "".
     * Any entry that is not a plain integer, including the "" that readFileContent returns on
     * failure, makes Long.valueOf throw NumberFormatException.
     */
    public static String averageOf(ArrayList<String> arrayList) throws NumberFormatException {
        if (arrayList == null || arrayList.size() == 0) {
            return "";
        }
        long j = 0;
        Iterator<String> it = arrayList.iterator();
        while (it.hasNext()) {
            j += Long.valueOf(it.next()).longValue();
        }
        return String.valueOf(j / ((long) arrayList.size()));
    }

    /**
     * Runs the uptime command and returns its whole standard output as raw, unparsed text, read in
     * 1024-char chunks until end of stream. An IOException while starting or reading gives "".
     */
    private String getLoadAvg() {
        BufferedReader bufferedReader = null;
        Process exec = null;
        try {
            exec = Runtime.getRuntime().exec("uptime");
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            StringBuffer stringBuffer = new StringBuffer();
            char[] cArr = new char[1024];
            while (true) {
                int read = bufferedReader.read(cArr);
                if (read == -1) {
                    break;
                }
                stringBuffer.append(cArr, 0, read);
            }
            bufferedReader.close();
            return stringBuffer.toString();
        } catch (IOException e) {
            return "";
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException ignored) {
                }
            }
            if (exec != null) {
                try {
                    exec.getOutputStream().close();
                    exec.getErrorStream().close();
                } catch (IOException ignored) {
                }
                exec.destroy();
            }
        }
    }

    /**
     * True only when the lowercased brand equals one of vendorBrands exactly. A null or empty
     * brand is compared as "" and so matches none.
     */
    public static boolean isVendorDevice() {
        String str = Build.BRAND;
        if (TextUtils.isEmpty(str)) {
            str = "";
        } else {
            str = str.toLowerCase();
        }
        for (String str2 : vendorBrands) {
            if (str2.equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads the whole file as UTF-8 and joins its lines with no separator. Any exception, such as
     * a missing or unreadable sysfs or proc file, is swallowed, and whatever was read before it is
     * returned, which is "" when nothing was read.
     */
    public static String readFileContent(String path) {
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8));
            String s = new String();
            while ((s = bufferedReader.readLine()) != null) {
                sb.append(s);
            }
            bufferedReader.close();
        } catch (Exception e) {
        }
        return sb.toString();
    }

    // Stops the sampling thread and returns the collected data as JSON, or "" when not running or on failure.
    public final String buildReport() {
        if (!running) {
            return "";
        }
        String pid = String.valueOf(android.os.Process.myPid());
        // The main thread's tid equals the process id, so this task entry holds the main thread's
        // schedstat line.
        mainThreadSchedstat = readFileContent("/proc/" + pid + "/task/" + pid + "/schedstat");
        HandlerThread thread = this.monitorThread;
        if (thread != null) {
            // Quitting the looper ends the 500 ms sampling loop, and with sampleHandler also null,
            // a tick that is already running cannot post another.
            thread.quit();
            this.monitorThread = null;
            sampleHandler = null;
        }
        if (report == null) {
            return "";
        }
        try {
            String cpu0Avg;
            String cpu7Avg;
            // Averaging inside the lock keeps the sampling handler from appending during
            // iteration. A NumberFormatException from a bad sample falls to the catch below, and
            // the whole report becomes "".
            synchronized (this) {
                cpu0Avg = averageOf(cpu0FreqSamples);
                cpu7Avg = averageOf(cpu7FreqSamples);
            }
            // Gson stores a null String value as JSON null, so readings that were never taken
            // appear as null rather than being left out.
            report.addProperty("cpu0FreqAvg", cpu0Avg);
            report.addProperty("cpu0FreqRange", cpu0AvailFreqs);
            report.addProperty("cpu7FreqAvg", cpu7Avg);
            report.addProperty("cpu7FreqRange", cpu7AvailFreqs);
            report.addProperty("loadAvg", loadAverage);
            report.addProperty("mainThreadCpuData", mainThreadSchedstat);
            report.addProperty("totalMem", totalMemory);
            report.addProperty("availMem", availableMemory);
            return report.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Drops what the last run collected (the frequency samples and the report), so a later report
     * starts empty. Called once the report has been built.
     */
    public final void clear() {
        if (cpu0FreqSamples != null) {
            cpu0FreqSamples.clear();
        }
        if (cpu7FreqSamples != null) {
            cpu7FreqSamples.clear();
        }
        // With report null, any later buildReport returns "" at the null check instead of building
        // a new object.
        report = null;
    }
}
