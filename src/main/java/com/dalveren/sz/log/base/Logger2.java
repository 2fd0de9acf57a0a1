/*
 * Logging contract used by the SZ code: formatted level calls, a raw object call, a throwable
 * call, a priority check and a generic call with tag and optional throwable.
 */
package com.dalveren.sz.log.base;

import androidx.annotation.NonNull;

public interface Logger2 {
    void d(@NonNull String str, Object... objArr);

    void d(Object obj);

    void e(@NonNull String str, Object... objArr);

    void e(Throwable th, @NonNull String str, Object... objArr);

    void i(@NonNull String str, Object... objArr);

    boolean isLoggable(int i);

    void log(int i, String str, String str2, Throwable th);

    void w(@NonNull String str, Object... objArr);
}
