// Stand-in for Firebase Crashlytics (com.google.firebase.crashlytics.internal.stacktrace): how a
// crash report's stack trace is shortened before it is kept.
package com.google.firebase.crashlytics.internal.stacktrace;

public interface StackTraceTrimmingStrategy {
    StackTraceElement[] getTrimmedStackTrace(StackTraceElement[] stacktrace);
}
