/*
 * Implements Logger2 by wrapping each call in a Gson-annotated record and handing it, with a
 * listener, to the shared SpLogger instance. Message and data records go out with "BCI" as the
 * first argument, and records carrying a throwable with "ANF". Tags come from
 * MessageFormatter.concat of "SZ." and the level name. isLoggable depends on SpLogger being
 * initialized and enabled, not on any state of this object.
 */
package com.dalveren.sz.log.aptlog;

import androidx.annotation.NonNull;

import app.text.MessageFormatter;

import com.dalveren.splogger.SpLogger;
import com.dalveren.sz.log.aptlog.bean.DataRecord;
import com.dalveren.sz.log.aptlog.bean.MessageRecord;
import com.dalveren.sz.log.aptlog.bean.ThrowableRecord;
import com.dalveren.sz.log.base.Logger2;
import com.dalveren.sz.log.util.StringUtil;

public final class AptLogger implements Logger2 {
    public final SpLogger splogger = SpLogger.INSTANCE;
    public final LogSuccessListener listener = new LogSuccessListener();

    public static String prefixTag(String str) {
        return MessageFormatter.concat("SZ.", str);
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final void d(@NonNull String str, Object... objArr) {
        emit(prefixTag("d"), str, objArr);
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final void e(@NonNull String str, Object... objArr) {
        emit(prefixTag("e"), str, objArr);
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final boolean isLoggable(int i) {
        // the low three bits carry the priority; only INFO and above pass
        int priority = Math.max(i & 7, 2);
        // Worked example: i = 4 gives priority 4 and passes; i = 1 is raised to 2 and fails; i =
        // 12 has low bits 4 but is excluded by the explicit check.
        return SpLogger.INSTANCE.isInitialized().get() && SpLogger.INSTANCE.isEnabled() && priority >= 4 && i != 12;
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final void log(int i, String str, String str2, Throwable th) {
        // A null tag falls back to the prefixed "log" tag.
        if (str == null) {
            str = prefixTag("log");
        }
        String message = StringUtil.createMessage(str2);
        // Without a throwable the text goes out as a plain message record. With one, the already
        // formatted text is passed through createMessage again with no arguments and sent as a
        // throwable record.
        if (th == null) {
            emit(str, message);
        } else {
            Object[] objArr = new Object[0];
            ThrowableRecord record = new ThrowableRecord(str, StringUtil.createMessage(message, objArr), th);
            SpLogger.INSTANCE.log("ANF", record, this.listener);
        }
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final void d(Object obj) {
        String tag = prefixTag("d");
        DataRecord record = new DataRecord(tag, obj);
        SpLogger.INSTANCE.log("BCI", record, this.listener);
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final void e(Throwable th, @NonNull String str, Object... objArr) {
        String tag = prefixTag("e");
        ThrowableRecord record = new ThrowableRecord(tag, StringUtil.createMessage(str, objArr), th);
        SpLogger.INSTANCE.log("ANF", record, this.listener);
    }

    /**
     * Shared path for the level methods: formats the text with its arguments and sends it as a
     * message record.
     */
    public final void emit(@NonNull String str, @NonNull String str2, Object... objArr) {
        MessageRecord record = new MessageRecord(str, StringUtil.createMessage(str2, objArr));
        SpLogger.INSTANCE.log("BCI", record, this.listener);
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final void i(@NonNull String str, Object... objArr) {
        emit(prefixTag("i"), str, objArr);
    }

    @Override // com.dalveren.sz.log.base.Logger2
    public final void w(@NonNull String str, Object... objArr) {
        emit(prefixTag("w"), str, objArr);
    }
}
