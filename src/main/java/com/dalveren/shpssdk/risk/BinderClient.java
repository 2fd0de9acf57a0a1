package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;
import android.text.TextUtils;

import com.dalveren.monitor.trace.Tracer;
import com.dalveren.shpssdk.ShpssPayload;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class BinderClient {

    public static final int MODE_PRIMARY = 1;
    public static final int MODE_SECONDARY = 2;
    public static final int MODE_NONE = 0;
    private static final int DEFAULT_MODE = MODE_SECONDARY;
    private static final String INTERFACE_DESCRIPTOR
            = StringDecoder.decode("3A25261A041212", "vvvuwwvww");
    private static final int QUERY_TRANSACTION_CODE = 1598837584;

    private static final String LIST_PREFIX = StringDecoder.decode("56545655", "uwuvuvwuv");
    private static final String SEPARATOR = StringDecoder.decode("59", "uuwwwwwww");
    private static final String RESULT_HEADER = StringDecoder.decode("04021515130404", "wwvvvwwuv");

    /**
     * Returns RESULT_HEADER, then LIST_PREFIX and the entries joined by SEPARATOR if any query
     * yields entries. Returns null if the service binder is absent, the transact returns false, or
     * anything throws.
     */
    private static String queryRemote(final String pkg) {
        IBinder b = getServiceBinder(
                StringDecoder.decode("1415011F031C020E", "uvuvuuvww"));
        if (b == null) {
            return null;
        }

        Parcel p1 = Parcel.obtain();
        Parcel p2 = Parcel.obtain();
        try {
            p1.writeInterfaceToken(INTERFACE_DESCRIPTOR);

            p1.writeInt(DEFAULT_MODE);
            p1.writeString(pkg);
            p1.writeStrongBinder(new Binder());

            // A false return from transact ends the query with null. A remote exception rethrown
            // by readException is caught below and also ends in null.
            if (!b.transact(QUERY_TRANSACTION_CODE, p1, p2, 0)) {
                return null;
            }
            p2.readException();

            IBinder b1 = p2.readStrongBinder();

            StringBuilder sb = new StringBuilder(RESULT_HEADER);

            // Typed queries are tried with transaction codes 1, 2 and then 4, and the first
            // non-empty list wins. An empty list counts as a miss, the same as null.
            List<ShpssPayload> payloads = queryTypedList(b1, pkg, MODE_PRIMARY);
            if (payloads == null || payloads.isEmpty()) {
                payloads = queryTypedList(b1, pkg, MODE_SECONDARY);
                if (payloads == null || payloads.isEmpty()) {
                    payloads = queryTypedList(b1, pkg, 4);
                }
            }

            if (payloads != null && !payloads.isEmpty()) {
                sb.append(LIST_PREFIX);
                for (ShpssPayload payload : payloads) {
                    sb.append(payload.title).append(SEPARATOR);
                }
                // Drops the last character, which is the separator added after the final entry.
                // This relies on SEPARATOR being exactly one character. For entries "a" and "b"
                // the result is header + prefix + "a" + separator + "b".
                sb.setLength(sb.length() - 1);
            } else {
                // No typed payloads came back, fall back to the plain string queries
                List<String> list1 = queryKeys(b1, pkg);
                if (list1 == null || list1.isEmpty()) {
                    list1 = queryStringArrayAlt(b1, pkg);
                }
                if (list1 == null || list1.isEmpty()) {
                    list1 = queryStringArray(b1, pkg);
                }
                if (list1 != null && !list1.isEmpty()) {
                    sb.append(LIST_PREFIX);
                    for (String s : list1) {
                        sb.append(s).append(SEPARATOR);
                    }
                    sb.setLength(sb.length() - 1);
                }
            }

            return sb.toString();
        } catch (Throwable e) {
            reportError(e);
        } finally {
            // Both parcels are recycled on every path, including the early null returns.
            p1.recycle();
            p2.recycle();
        }

        return null;
    }

    public static void reportError(Throwable e) {
    }

    /**
     * Sends transaction code 7 and returns only the keys of the returned map. HashMap gives no
     * fixed key order, and an empty map becomes null.
     */
    private static List<String> queryKeys(IBinder binder, final String pkg) {
        Parcel p1 = Parcel.obtain();
        Parcel p2 = Parcel.obtain();
        try {
            p1.writeInterfaceToken(StringDecoder.decode("180411581904051A051212581A0607115B051204001F16125B3C3A24263706051B1C1617031F1918261207031F1413", "wvvvuwuuv"));
            p1.writeString(pkg);
            boolean re = binder.transact(7, p1, p2, 0);
            if (!re) {
                return null;
            }
            p2.readException();
            HashMap re2 = p2.readHashMap(binder.getClass().getClassLoader());
            if (re2 != null && !re2.isEmpty()) {
                return new ArrayList<String>(re2.keySet());
            }

            return null;
        } catch (Throwable e) {
            reportError(e);
        } finally {
            p2.recycle();
            p1.recycle();
        }
        return null;
    }

    private static List<ShpssPayload> queryTypedList(
            IBinder binder, final String pkg, int type) {
        Parcel p1 = Parcel.obtain();
        Parcel p2 = Parcel.obtain();
        try {
            p1.writeInterfaceToken(StringDecoder.decode("1A071259190505190610115B1B06061158061007031E16135B3F3926253407051A1C1514011C1A19261307001C1610", "uuuwuvuvu"));
            p1.writeString(pkg);

            // The transaction code is the caller's type argument, not a fixed code.
            boolean re = binder.transact(type, p1, p2, 0);
            if (!re) {
                return null;
            }
            p2.readException();
            return p2.createTypedArrayList(ShpssPayload.CREATOR);
        } catch (Throwable e) {
            reportError(e);
        } finally {
            p2.recycle();
            p1.recycle();
        }
        return null;
    }

    private static List<String> queryStringArray(IBinder binder, final String pkg) {
        Parcel p1 = Parcel.obtain();
        Parcel p2 = Parcel.obtain();
        try {
            p1.writeInterfaceToken(StringDecoder.decode("1C1858101E011D00175B1B0507180610115B1904061359061007031C1413593E3926253405071A1E1414011C1A1B241305011C1610", "uwvwwuuuu"));
            p1.writeString(pkg);
            boolean re = binder.transact(7, p1, p2, 0);
            if (!re) {
                return null;
            }
            p2.readException();
            String[] re2 = p2.createStringArray();
            // Arrays.asList gives a fixed-size list, so callers must not add to or remove from it.
            return re2 == null ? null : Arrays.asList(re2);
        } catch (Throwable e) {
            reportError(e);
        } finally {
            p2.recycle();
            p1.recycle();
        }
        return null;
    }

    /**
     * This uses the same code 7 as queryStringArray but a different interface token. The caller
     * tries it before queryStringArray.
     */
    private static List<String> queryStringArrayAlt(IBinder binder, final String pkg) {
        Parcel p1 = Parcel.obtain();
        Parcel p2 = Parcel.obtain();
        try {
            p1.writeInterfaceToken(StringDecoder.decode("1807125B1B0605190412115B1904051158041207031C14105B3F3B2425340507191C1516031C1A1B241007001E1410", "wuuuwuuvw"));
            p1.writeString(pkg);
            boolean re = binder.transact(7, p1, p2, 0);
            if (!re) {
                return null;
            }
            p2.readException();
            String[] re2 = p2.createStringArray();
            return re2 == null ? null : Arrays.asList(re2);
        } catch (Throwable e) {
            reportError(e);
        } finally {
            p2.recycle();
            p1.recycle();
        }
        return null;
    }

    public interface ResultCallback {
        void onResult(String result);
    }

    private static IBinder getServiceBinder(String type) {
        return (IBinder) ReflectionUtils.invokeStaticByName(
                StringDecoder.decode("17181107191C11581A0558261004031C15103B171B14111007", "vvuuvuuvu"),
                StringDecoder.decode("121301251204031E1510", "uvuvwvuwv"),
                String.class,
                type);
    }

    /**
     * The work runs through TaskScheduler.post, and the callback fires only when the result passes
     * every check below. It gets no call on empty, sentinel or malformed output, or on any
     * exception.
     */
    public static void queryPackageConfig(final Context context, final ResultCallback callback) {
        TaskScheduler.post(new Runnable() {
            @Override
            public void run() {
                // Trace the run only when it happens on the main thread
                boolean onMainThread = Looper.getMainLooper() == Looper.myLooper();
                // The same flag guards begin and end, so the Tracer calls stay paired even if the
                // thread changes state.
                if (onMainThread) {
                    Tracer.begin("run", "com/dalveren/shpssdk/vwuuwuwuu/wwuuuuwvv$1", "runnable");
                }
                try {
                    String resultStr = CommandRunner.runDexCommand(context,
                            BinderClient.class, Collections.singletonList(context.getPackageName()));

                    if (TextUtils.isEmpty(resultStr)) {
                        return;
                    }
                    if (StringDecoder.decode("19001B1A", "wuwvvwuvv").equals(resultStr)) {
                        return;
                    }
                    // split takes a regular expression and removes trailing empty strings. A
                    // result made only of separators therefore yields a zero-length array.
                    String[] strings = resultStr.split(StringDecoder.decode("54545654", "wwuwwvvwv"));
                    if (strings.length <= 0) {
                        return;
                    }
                    if (!StringDecoder.decode("05021414130405", "vwwwvwvvv").equals(strings[0])) {
                        return;
                    }
                    // The callback gets the second field, or "" when the marker is the only field.
                    callback.onResult(strings.length != 1
                            ? strings[1] : "");
                } catch (Throwable e) {
                    reportError(e);
                } finally {
                    if (onMainThread) {
                        Tracer.end("run", "com/dalveren/shpssdk/vwuuwuwuu/wwuuuuwvv$1", "runnable");
                    }
                }
            }
        });
    }

    /**
     * args[0] is the package name. If the query fails, this prints "null".
     */
    public static void main(String[] args) {
        System.out.println(queryRemote(args[0]));
    }
}
