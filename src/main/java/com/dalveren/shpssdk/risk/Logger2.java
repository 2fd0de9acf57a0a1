package com.dalveren.shpssdk.risk;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.TreeMap;

/**
 * The security SDK's status recorder. Each part of the SDK (keyed by a bit: 1 the SDK state,
 * 2 the APK check, 4 collection, 8 the token task, 16 config, 128 the request flow) records the
 * last code it reached; getStatusText joins them into the short text the SDK hands out in place
 * of a value it could not produce. A bounded history of every record goes to the debug log.
 */
public final class Logger2 {

    /** A status code: a name for the log and a number for the status text. */
    public static final class ErrorCode {
        public static final ErrorCode IDLE = new ErrorCode("IDLE", 0);
        public static final ErrorCode LOADING = new ErrorCode("LOADING", 1);
        public static final ErrorCode READY = new ErrorCode("READY", 2);
        public static final ErrorCode FAILED = new ErrorCode("FAILED", 3);
        public static final ErrorCode BEGIN = new ErrorCode("BEGIN", 4);
        public static final ErrorCode END = new ErrorCode("END", 5);
        public static final ErrorCode INIT_START = new ErrorCode("INIT_START", 6);
        public static final ErrorCode SDK_BUILD = new ErrorCode("SDK_BUILD", 7);
        public static final ErrorCode REQUEST_SENT = new ErrorCode("REQUEST_SENT", 8);
        public static final ErrorCode TRIGGERED = new ErrorCode("TRIGGERED", 9);
        public static final ErrorCode APK_INFO_ERROR = new ErrorCode("APK_INFO_ERROR", 10);
        public static final ErrorCode UNKNOWN = new ErrorCode("UNKNOWN", -1);

        public final String name;
        public final int code;

        private ErrorCode(String name, int code) {
            this.name = name;
            this.code = code;
        }

        /** A code carrying a count (e.g. how many modules a step started). */
        public static ErrorCode withCount(int count) {
            return new ErrorCode("COUNT", 100 + count);
        }

        @Override
        public String toString() {
            return name + "(" + code + ")";
        }
    }

    private static final Map<Integer, Integer> LAST_CODES = new TreeMap<>();
    private static final ArrayDeque<String> HISTORY = new ArrayDeque<>();
    private static int historyLimit = 64;

    private Logger2() {
    }

    /**
     * The security core's version. The version lives in the native core, which does not load
     * here, so this answers "" then.
     */
    public static String getVersion() {
        return "";
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    /** Sets how many records the history keeps; the other sizes are the native core's own. */
    public static synchronized void setLimits(long limit, int a, int b, int c) {
        if (limit > 0) {
            historyLimit = (int) Math.min(limit, Integer.MAX_VALUE);
            while (HISTORY.size() > historyLimit) {
                HISTORY.pollFirst();
            }
        }
    }

    private static synchronized void put(String kind, int module, int code, String name) {
        LAST_CODES.put(module, code);
        HISTORY.addLast(kind + " " + module + " " + name);
        while (HISTORY.size() > historyLimit) {
            HISTORY.pollFirst();
        }
        LogUtils2.logDebug(kind + " " + module + " " + name);
    }

    public static void recordStatus(int module, ErrorCode code) {
        put("status", module, code.code, code.name);
    }

    public static void recordStep(int module, ErrorCode code) {
        put("step", module, code.code, code.name);
    }

    public static void report(int module, ErrorCode code) {
        put("report", module, code.code, code.name);
    }

    public static void reportError(int module, ErrorCode code) {
        put("error", module, code.code, code.name);
    }

    public static void log(int module, ErrorCode code) {
        put("log", module, code.code, code.name);
    }

    public static void logTransition(int module, ErrorCode code) {
        put("transition", module, code.code, code.name);
    }

    public static void logUpdate(int module, ErrorCode code) {
        put("update", module, code.code, code.name);
    }

    /** Records a numbered stage of a part; {@code done} marks the stage finished. */
    public static void record(int module, int stage, boolean done) {
        put("record", module, done ? stage : -stage - 1, "stage " + stage + (done ? " done" : ""));
    }

    /** The last code of every part that recorded one, as "part:code" pairs joined by ','. */
    public static synchronized String getStatusText() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<Integer, Integer> e : LAST_CODES.entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }
}
