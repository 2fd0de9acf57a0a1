package com.dalveren.cronet.lib.service.jniinteractor;

/**
 * Handles the argument list passed in from JNI: a header string and a task id.
 */
public final class JniArgsHandler {
    /**
     * Accepts exactly two arguments, a String then an Integer. Any other shape returns silently
     * without an error.
     */
    public void handleArgs(Object[] args) {
        if (args == null || args.length != 2) {
            return;
        }
        String headerInfo = args[0] instanceof String ? (String) args[0] : null;
        if (headerInfo == null) {
            return;
        }
        Integer taskID = args[1] instanceof Integer ? (Integer) args[1] : null;
        if (taskID == null) {
            return;
        }

        taskID.intValue();
    }
}
