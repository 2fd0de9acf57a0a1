/*
 * Base load-task exception, a DataSourceException with a message and error code, plus a base class
 * that builds key:value; error reports.
 */
package com.dalveren.sz.loadtask.exception;

import com.google.android.exoplayer2.upstream.DataSourceException;

public class LoadTaskException extends DataSourceException {

    public LoadTaskException(String message, int errorCode) {
        super(message, errorCode);
    }

    public abstract static class ErrorReportBase {
        public final StringBuilder buffer = new StringBuilder();

        /**
         * Entries simply join, so append("a","1") then append("b","2") leaves "a:1;b:2;" in the
         * buffer.
         */
        public final void append(String k, String v) {
            buffer.append(k).append(':').append(v).append(';');
        }
    }
}
