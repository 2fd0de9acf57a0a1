/*
 * Runs a hop-by-hop trace toward a domain by chaining PingAsyncTask runs. Each run calls the
 * subclass's traceHost at the current ttl, and traceHost uses runPing, which runs the system ping
 * with that TTL. The run then records the hop in traceResults, and its onPostExecute raises ttl
 * and starts the next run until maxHops. The first runPing at ttl 1 learns serverIp from ping's
 * header line, and every later hop is compared against it. Each runPing also arms a 30-second
 * TimeOutRunnable through TimeOutAsyncTask. notifyCallback reports the list at most once, guarded
 * by finished.
 */
package com.dalveren.sz.networkmonitor.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;

import com.dalveren.sz.networkmonitor.ping.BaseTraceContainer;
import com.dalveren.sz.networkmonitor.ping.TraceResultListener;
import com.dalveren.sz.networkmonitor.util.NetworkLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseTraceWithPingTask {

    private static final String TAG = "TracerouteWithPingTask";

    /**
     * Static, so all instances share it; a new timeout removes the one stored here from this
     * instance's handler before posting its own.
     */
    public static Runnable timeoutRunnable;
    /**
     * Starts at 1 and is raised only in onPostExecute; runPing reads it as the TTL to send.
     */
    public int     ttl;
    /**
     * Set by the subclass; when ttl reaches it, no further run is started.
     */
    public int     maxHops;
    /**
     * Raised after every completed step and again on errors; TimeOutRunnable compares it with the
     * ttl a timeout was armed for.
     */
    public int     failCount;
    /**
     * Set once the callback has fired; after that, hops are no longer added and no further
     * callbacks are made.
     */
    public boolean finished;
    public String domain;
    /**
     * Target address, set from the ttl 1 ping output; a hop that answers from it has reached the
     * target.
     */
    public String serverIp;
    public TraceResultListener  callback;
    public Handler handler;
    public BaseTraceContainer lastContainer;
    /**
     * Milliseconds from the start of runPing to the last output line that contains "From" or
     * "from"; it stays 0 when no such line arrives.
     */
    public float pingDelayMs;

    /**
     * Handed by reference to the listener. It is written from background threads, which is why it
     * is a copy-on-write list.
     */
    public CopyOnWriteArrayList<BaseTraceContainer> traceResults = new CopyOnWriteArrayList<>();


    public BaseTraceWithPingTask(TraceResultListener callback) {
        this.callback = callback;
        this.ttl = 1;
        this.failCount = 0;
        this.finished = false;
    }


    /**
     * Pings the domain at the current ttl and returns a container with the hop's IP and ping
     * output; any exception is caught by doInBackground and counts as a failed step.
     */
    public abstract BaseTraceContainer traceHost(String domain, PingAsyncTask pingTask);



    /**
     * Static, so TimeOutRunnable can call it; the finished check ensures the listener is called at
     * most once per task.
     */
    public static void notifyCallback(BaseTraceWithPingTask task, boolean success) {
        if (task.callback != null && !task.finished) {
            task.callback.onResult(success, task.traceResults);
            task.finished = true;
        }
    }

    // Address of the hop that answered, taken from the "From" line or from the first parentheses
    public static String parseSourceAddress(String pingRes) {
        String address;
        if (pingRes.contains("From")) {
            // The offset of 5 skips "From " and its trailing space.
            String fromPart = pingRes.substring(pingRes.indexOf("From") + 5);
            if (fromPart.contains("(")) {
                address = fromPart.substring(fromPart.indexOf("(") + 1, fromPart.indexOf(")"));
            } else {
                String line = fromPart.substring(0, fromPart.indexOf("\n"));
                address = line.substring(0, line.contains(":") ? line.indexOf(":") : line.indexOf(" "));
            }
        } else {
            address = pingRes.substring(pingRes.indexOf("(") + 1, pingRes.indexOf(")"));
        }
        return address;
    }

    // Value after "time=", or an empty string when the output has none
    public static String parseLatency(String pingRes) {
        String latency;
        if (pingRes.contains("time=")) {
            String timePart = pingRes.substring(pingRes.indexOf("time=") + 5);
            // "time=12.3 ms" yields "12.3"; this needs a space after the value.
            latency = timePart.substring(0, timePart.indexOf(" "));
        } else {
            latency = "";
        }
        return latency;
    }


    /**
     * One trace step: doInBackground probes the hop at the current ttl on a worker thread, and
     * onPostExecute decides on the main thread whether to start the next step.
     */
    public final class PingAsyncTask extends AsyncTask {

        /**
         * Set by TimeOutRunnable; a timed-out step does nothing in onPostExecute, so the chain
         * stops.
         */
        public boolean timeout;

        @Override
        public final Object doInBackground(Object[] params) {
            String result = "";
            // Without a network the trace fails at once, and "no_net" tells onPostExecute not to
            // advance.
            if (com.dalveren.sz.endpoint.endpointservice.network.NetWorkUtils.isNetworkConnected()) {
                try {
                    BaseTraceContainer container = traceHost(domain, PingAsyncTask.this);
                    String ip = container.getIp();
                    result = container.getPingRes();

                    // Reverse lookup of the hop's address, which blocks, so it runs here on the
                    // worker thread; only the hostname is stored.
                    InetAddress inetAddress = InetAddress.getByName(container.getIp());
                    String hostname = inetAddress.getHostName();
                    String canonicalHostname = inetAddress.getCanonicalHostName();
                    container.setHostname(hostname);
                    lastContainer = container;
                    NetworkLogger.logDebug(TAG, "hostname : " + hostname);
                    NetworkLogger.logDebug(TAG, "canonicalHostname : " + canonicalHostname);
                    NetworkLogger.logDebug(TAG, container.toString());

                    // When the target answers before maxHops, the hop is not recorded and
                    // onPostExecute advances ttl. The target is recorded and reported only at
                    // maxHops.
                    if (ip.equals(serverIp) && ttl != maxHops) {
                        return result;
                    }
                    NetworkLogger.logDebug(TAG, "dbgetdata 1 " + container.toString() + "，" + ttl);
                    // Stops a late step from adding to the list after the listener has already
                    // received it.
                    if (!finished) {
                        traceResults.add(container);
                    }

                    // Reaching the target ends the trace with success.
                    if (ip.equals(serverIp)) {
                        notifyCallback(BaseTraceWithPingTask.this, true);
                    }
                } catch (Exception e) {
                    NetworkLogger.logDebug(TAG, e.toString());
                    failCount++;
                    notifyCallback(BaseTraceWithPingTask.this, false);
                    result = "";
                }
            } else {
                notifyCallback(BaseTraceWithPingTask.this, false);
                result = "no_net";
            }
            return result;
        }

        @Override
        public final void onPostExecute(Object result) {
            // Timed-out steps neither advance nor count.
            if (!timeout) {
                try {
                    String ping_res = (String) result;
                    // An empty result comes from an exception in doInBackground, which has already
                    // reported failure, so the chain ends.
                    if (!"".equals(ping_res)) {
                        if ("no_net".equals(ping_res)) {
                            NetworkLogger.logDebug(TAG, "no network now");
                        } else {
                            NetworkLogger.logDebug(TAG, "dbgetdata 3 " + ttl);
                            // Once the target answers, ttl rises one at a time while ttl ≤ 3 and
                            // then jumps to maxHops. Example with maxHops 64: the target answers
                            // at ttl 2, then ttl goes to 3, then 4, then jumps to 64. At 64 the
                            // target is recorded and success is reported, and since ttl is no
                            // longer below maxHops, nothing further starts.
                            if (lastContainer != null && lastContainer.getIp().equals(serverIp)) {
                                if (ttl < maxHops) {
                                    if (ttl <= 3) {
                                        ttl += 1;
                                    } else {
                                        ttl = maxHops;
                                    }
                                    new PingAsyncTask().execute();
                                }
                            } else {
                                // An intermediate router answered, so the next step probes one hop
                                // further.
                                if (ttl < maxHops) {
                                    ttl += 1;
                                    new PingAsyncTask().execute();
                                }
                            }
                        }
                    }
                    // Counts every completed step, whether or not it advanced; this is the count
                    // TimeOutRunnable checks.
                    failCount++;
                } catch (Exception e) {
                    notifyCallback(BaseTraceWithPingTask.this, false);
                    NetworkLogger.logDebug(TAG, e.toString());
                    failCount++;
                }
            }
            super.onPostExecute(result);
        }
    }

    @SuppressLint("NewApi")
    public final String runPing(String url, PingAsyncTask task) throws Exception {
        String name;
        Process child = null;
        String ping = "";
        String pingIp = "";
        try {
            // Used only in the log line; the command actually run is the argument array below.
            name = String.format("ping -c 1 -t %d ", ttl);
            NetworkLogger.logDebug(TAG, "Will launch : " + name + url);
            long startTime = System.nanoTime();
            // Reset before each probe, so a probe without a reply line reports 0.
            pingDelayMs = 0;
            // Arms this ttl's timeout before the process starts, so a ping that hangs is still
            // caught.
            new TimeOutAsyncTask(task, ttl).executeOnExecutor(androidx.appcompat.a_2.d());
            child = Runtime.getRuntime()
                    .exec(new String[] {"ping", "-c", "1", "-t", String.format("%d", ttl), url});
            BufferedReader stdin = new BufferedReader(
                    new InputStreamReader(child.getInputStream()));
            String info = "";
            while ((info = stdin.readLine()) != null) {
                ping += info + "\n";
                // Matches both a router's "From" error and an echo reply's "from" line; the last
                // match sets the delay.
                if (info.contains("From") || info.contains("from")) {
                    long endTime = System.nanoTime();
                    pingDelayMs = (endTime - startTime) / 1000000f;
                }
            }
        } finally {
            // Kills the process even when reading throws.
            if (child != null) {
                child.destroy();
            }
        }
        // No output at all counts as a failed probe; MtrWithPingTask turns this into an empty
        // result.
        if (ping.equals("")) {
            throw new IllegalArgumentException();
        }

        if (ttl == 1) {
            pingIp = ping.contains("PING") ? ping.substring(ping.indexOf("(") + 1, ping.indexOf(")")) : pingIp;
            serverIp = pingIp;
        }

        return ping;
    }

    /**
     * Its background step is empty, so onPostExecute runs on the main thread, and the handler it
     * creates there posts the timer to the main looper.
     */
    public final class TimeOutAsyncTask extends AsyncTask<Void, Void, Void> {

        // Enclosing task, read by TimeOutRunnable
        final BaseTraceWithPingTask outer = BaseTraceWithPingTask.this;

        public PingAsyncTask pingTask;
        /**
         * The ttl this timeout was armed for; TimeOutRunnable compares it with failCount when it
         * fires.
         */
        public int ttl;

        public TimeOutAsyncTask(PingAsyncTask pingTask, int ttl) {
            this.pingTask = pingTask;
            this.ttl = ttl;
        }

        @Override
        public final Void doInBackground(Void... voids) {
            return null;
        }

        @Override
        public final void onPostExecute(Void aVoid) {
            if (handler == null) {
                // Created lazily on the first timeout and reused by later timeouts of this task.
                handler = new Handler();
            }
            if (timeoutRunnable != null) {
                handler.removeCallbacks(timeoutRunnable);
            }
            timeoutRunnable = new TimeOutRunnable(TimeOutAsyncTask.this);
            // The timeout fires 30 seconds after it is posted, unless the next timeout replaces it
            // first.
            handler.postDelayed(timeoutRunnable, 30 * 1000);
            super.onPostExecute(aVoid);
        }
    }
}
