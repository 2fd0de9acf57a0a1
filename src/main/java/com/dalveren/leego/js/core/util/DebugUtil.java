package com.dalveren.leego.js.core.util;

/**
 * The script engine's debug switches: debuggable, a public (release) build, and dumping the
 * script heap. All start off.
 */
public final class DebugUtil {

    private static volatile boolean debuggable = false;
    private static volatile boolean forPublic = false;
    private static volatile boolean dumpJsMem = false;

    private DebugUtil() {}

    public static boolean isDebuggable() {
        return debuggable;
    }

    public static void setDebuggable(boolean value) {
        debuggable = value;
    }

    public static boolean isForPublic() {
        return forPublic;
    }

    public static void setForPublic(boolean value) {
        forPublic = value;
    }

    public static boolean shouldDumpJsMem() {
        return dumpJsMem;
    }

    public static void setDumpJsMemFlag(boolean value) {
        dumpJsMem = value;
    }
}
