/*
 * Queries a content provider for an identifier, but only when a value fetched through reflection
 * matches an expected constant. isAvailable obtains that value through callStringMethod. check
 * then queries a fixed URI, reads one named column of the first row, and reports it through the
 * ResultCallback. The finally block closes the cursor on every path.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import static com.dalveren.shpssdk.strings.StringDecoder.decode;
import com.dalveren.shpssdk.log.writer.IoUtils;
import com.dalveren.shpssdk.probe.checks.ResultCallback;
import com.dalveren.shpssdk.risk.LogUtils2;

import java.lang.reflect.Method;

public class ProviderQueryChecker extends BoundServiceChannel {
    public ProviderQueryChecker(Context context) {
        super(context);
    }

    // Stack traces are deliberately not printed.
    public static void INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ProviderQueryChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(Throwable e) {}

    @Override
    public boolean isAvailable() {
        String value = callStringMethod(decode("061004041F050258040F06581E121318021E101C13051F1258050206051905021312", "vuvwvvvvw"), decode("46", "vvvwwuwwv"));
        return TextUtils.equals(value, decode("44", "uwwwuwuww"));
    }

    @Override
    public void check(ResultCallback callback) {
        // With no callback or no context, the method returns without reporting anything.
        if (callback == null || context == null) {
            return;
        }

        if (!isAvailable()) {
            callback.onError(false, null);
            return;
        }

        Cursor cursor = null;
        try {
            Uri uri = Uri.parse(decode("16191B021019014D585A151A1B5B011C01185B0018055B3E1127051A001C1210055A3E131018011F131E10053E11593A373C33", "uvuvuwuww"));
            cursor = context.getContentResolver().query(uri, null, null, null, null);
            // Only the first row is read. When the query returns null or no rows, neither
            // onSuccess nor onError is called.
            if (cursor != null && cursor.moveToNext()) {
                String id = cursor.getString(cursor.getColumnIndex(decode("01171A0313", "wvvvvvwuw")));

                // A null or empty column value is reported as an error with true, matching the
                // other failures after the availability test.
                if (TextUtils.isEmpty(id)) {
                    callback.onError(true, decode("101B05020F", "uvuvvvwuw"));
                } else {
                    callback.onSuccess(id);
                }
            }
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ProviderQueryChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
            callback.onError(true, t.toString());
        } finally {
            IoUtils.closeQuietly(cursor);
        }
    }

    private String callStringMethod(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // Looks up the class and its two-String method by name. Any lookup or invocation
            // failure leaves value at defaultValue, so isAvailable then compares the default
            // against the expected constant.
            Class<?> c = Class.forName(decode("14191204181C13591A0659250F0401121A250718061305011E1206", "uwvvwuwwu"));
            Method get = c.getMethod(decode("101302", "wvvvwvvuw"), new Class<?>[]{String.class, String.class});
            // The Class object is passed as the receiver, which reflection ignores for a static
            // method. The cast assumes the method returns a String.
            value = (String) get.invoke(c, new Object[]{key, defaultValue});
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ProviderQueryChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
        }
        return value;
    }
}
