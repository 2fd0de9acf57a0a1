/*
 * Lists seven crash categories: two JVM, four RN critical errors and one native crash.
 */
package com.dalveren.app.safemode.domain.model;

public enum CrashType {
    JVM_CRASH,
    JVM_CRITICAL_ERROR,
    RN_CRITICAL_ERROR_JS,
    RN_CRITICAL_ERROR_REACT_PUSH,
    RN_CRITICAL_ERROR_FRAMEWORK,
    RN_CRITICAL_ERROR_PLATFORM,
    NATIVE_CRASH
}
