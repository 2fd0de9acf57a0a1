/*
 * Reads the string from a content provider instead of a bound service, because check is overridden
 * and never binds. isAvailable resolves the provider's authority, check queries a fixed URI with
 * one selection argument, and readColumnValue takes one named column from the first row. The
 * inherited intent, parcel and protocol hooks go unused.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.dalveren.shpssdk.log.writer.IoUtils;
import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.probe.checks.ResultCallback;
import com.dalveren.shpssdk.strings.StringDecoder;

public class ContentProviderChannel extends BoundServiceChannel {
    public ContentProviderChannel(Context context) {
        super(context);
    }

    @Override
    public boolean isAvailable() {
        try {
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                String authority = StringDecoder.decode("1519185B18121F0F035810190C1812581A0613181C1106131D",
                        "vvuuuwvuv");
                // resolveContentProvider returns null when no installed provider claims the
                // authority.
                ProviderInfo providerInfo = pm.resolveContentProvider(authority, 0);
                if (providerInfo != null) {
                    return true;
                }
            }
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            shieldPrintStackTrace(t);
        }
        return false;
    }

    // Intentionally does nothing; stands in for printing stack traces.
    public static void shieldPrintStackTrace(Throwable t) {
    }

    @Override
    public void check(ResultCallback resultCallback) {
        if (resultCallback != null) {
            if (context != null) {
                if (!isAvailable()) {
                    resultCallback.onError(false, null);
                    return;
                }
                Cursor cursor = null;
                try {
                    Uri uri = Uri.parse(StringDecoder.decode("16191B031318014C585A151A1A581B101F0D0058131B0F1B1"
                            + "0581805131B1E1205111D58", "uvuwvvuvw"));
                    // A null projection asks for all columns, and the single entry is passed as a
                    // selection argument alongside a null selection.
                    cursor = context.getContentResolver().query(uri, null, null, new String[]{
                            StringDecoder.decode("1A141F13", "uuvwvuvvv"),
                    }, null);

                    String v = readColumnValue(cursor);
                    if (TextUtils.isEmpty(v)) {
                        resultCallback.onError(true, StringDecoder.decode("101A05030F", "uwuwvvwww"));
                    } else {
                        resultCallback.onSuccess(v);
                    }
                } catch (Throwable t) {
                    LogUtils2.logErrorThrowable(t);
                    resultCallback.onError(true, t.toString());
                } finally {
                    // Runs on every path, so the cursor is released after success, after an empty
                    // value and after an error.
                    IoUtils.closeQuietly(cursor);
                }
            }
        }
    }

    private String readColumnValue(Cursor cursor) {
        if (cursor == null || cursor.isClosed()) {
            return null;
        }
        // The result of moveToFirst is not checked. With no rows, getString throws and check
        // reports that through its catch.
        cursor.moveToFirst();
        int keyColumnIndex = cursor.getColumnIndex(StringDecoder.decode("03171B0012", "uvwuwvwvw"));
        // getColumnIndex gives -1 when the column is absent, which yields null and an error in
        // check.
        if (keyColumnIndex >= 0) {
            return cursor.getString(keyColumnIndex);
        }
        return null;
    }

}
