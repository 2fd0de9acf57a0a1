/*
 * Collects per-SIM telephony details for the first two slots by calling TelephonyManager methods
 * through reflection, with the method names held as decoded strings. Both public methods walk
 * slots 0 and 1, keep only slots isSlotActive reports active, map the slot to a subscription id
 * with getSubscriptionId, and call invokeTelephonyMethod with that id, joining per-slot results
 * with a separator. Reflection failures inside the helpers become null or -1 rather than
 * exceptions, and anything thrown that reaches a public method is logged while the text built so
 * far is returned.
 */
package com.dalveren.shpssdk.risk;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalveren.shpssdk.strings.StringDecoder;

import java.lang.reflect.Method;

public class PhoneIdentifiers {

    /**
     * Name of the state method that isSlotActive calls with a slot index.
     */
    private static final String simStateMethodName = StringDecoder.decode("121201241F1B2403170112", "uwuwvvwwv");

    /**
     * Name of the method getSimSerials calls with a subscription id; its result is cast to String.
     */
    private static final String serialMethodName = StringDecoder.decode("1213013910030219051E39051207160119053B171812", "uvuwuwuvw");

    /**
     * Name of the method getNetworkTypes calls with a subscription id; only an Integer result is
     * passed to decodeNetworkType as is.
     */
    private static final String networkTypeMethodName = StringDecoder.decode("1212023910030219051E230F0710", "uwvwuwuvw");

    public static String getNetworkTypes(Context context) {
        StringBuilder networkTypes = new StringBuilder();
        try {
            // The separator goes before every active slot after the first, so one active slot
            // gives a single label and two give label, separator, label.
            for (int i = 0; i < 2; i++) {
                if (isSlotActive(context, i)) {
                    if (networkTypes.length() > 0) {
                        networkTypes.append(StringDecoder.decode("5B", "wuvuuuuvw"));
                    }
                    int subId = getSubscriptionId(context, i);
                    // Takes the subscription id, not the slot index; when getSubscriptionId
                    // returned -1 the call still runs with -1.
                    Object networkType = invokeTelephonyMethod(context, networkTypeMethodName, subId);
                    if (networkType instanceof Integer) {
                        int type = (int) networkType;
                        networkTypes.append(decodeNetworkType(type));
                    } else {
                        // A null or non-Integer result still contributes the default label, so the
                        // slot keeps its place in the output.
                        networkTypes.append(decodeNetworkType(-1));
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
        }
        return networkTypes.toString();
    }

    public static String getSimSerials(Context context) {
        StringBuilder simSerial = new StringBuilder();
        try {
            for (int i = 0; i < 2; i++) {
                if (isSlotActive(context, i)) {
                    // An empty serial appends nothing, yet a separator is only added once text
                    // exists: empty then S2 gives S2, while S1 then empty gives S1 followed by a
                    // separator.
                    if (simSerial.length() > 0) {
                        simSerial.append(StringDecoder.decode("5A", "vwwvuvwwu"));
                    }
                    int subId = getSubscriptionId(context, i);
                    // A non-String result throws ClassCastException, which the catch below logs,
                    // ending the loop.
                    String serial = (String) invokeTelephonyMethod(context, serialMethodName, subId);
                    if (!TextUtils.isEmpty(serial)) {
                        simSerial.append(serial);
                    }
                }
            }
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
        }
        return simSerial.toString();
    }

    /**
     * Maps an integer code to a decoded label; codes 5, 6 and 12 share one label, and any code
     * without a case, including -1 and 19, gets the default label.
     */
    private static String decodeNetworkType(int type) {
        String str;
        switch (type) {
            case 1:
                str = StringDecoder.decode("30252724", "wuuwwvuvu");
                break;

            case 2:
                str = StringDecoder.decode("32313032", "wuwwuwvvw");
                break;

            case 3:
                str = StringDecoder.decode("233B2225", "vvvvvuvwv");
                break;

            case 4:
                str = StringDecoder.decode("35313B37", "vuvvuuuuw");
                break;

            case 5:
            case 6:
            case 12:
                str = StringDecoder.decode("30213238", "uwvwuwwuu");
                break;

            case 7:
                str = StringDecoder.decode("272223", "uvwuvvwvv");
                break;

            case 8:
                str = StringDecoder.decode("3F26322737", "wuvwvuvvv");
                break;

            case 9:
                str = StringDecoder.decode("3D24202734", "uwuwuvwww");
                break;

            case 10:
                str = StringDecoder.decode("3D242537", "uwuvvvuwu");
                break;

            case 11:
                str = StringDecoder.decode("3C333039", "uwuwvuuwv");
                break;

            case 13:
                str = StringDecoder.decode("392332", "uwwvuuwww");
                break;

            case 14:
                str = StringDecoder.decode("303D242631", "uuvvuvwwv");
                break;

            case 15:
                str = StringDecoder.decode("3E24253727", "vwuvwwwwv");
                break;

            case 16:
                str = StringDecoder.decode("312438", "vwuwwwvww");
                break;

            case 17:
                str = StringDecoder.decode("2332292634323837", "wvvuwvuvv");
                break;

            case 18:
                str = StringDecoder.decode("3F22393438", "vuuuvvwuw");
                break;

            case 20:
                str = StringDecoder.decode("3927", "wuvvvvwwu");
                break;

            default:
                str = StringDecoder.decode("231B1E1819021B", "vuuvvuuvv");
                break;
        }
        return str;
    }

    // A slot counts as active unless its state is 0 or 1
    private static boolean isSlotActive(Context context, int simId) {
        Object state = invokeTelephonyMethod(context, simStateMethodName, simId);
        if (state != null) {
            // The result is parsed from its text, so a non-numeric value throws
            // NumberFormatException, which this method does not catch and which stops the caller's
            // loop.
            int s = Integer.parseInt(state.toString());
            return !((s == 1) || (s == 0));
        }
        // A null result, which includes every reflection failure, counts as inactive.
        return false;
    }

    /**
     * Returns the first id from the int array the reflected call gives for the slot; below API 22,
     * or on a null or empty array, or on any failure, the result is -1.
     */
    private static int getSubscriptionId(Context context, int simId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(StringDecoder.decode("02101910071F181B0F290600170414051C06021C1A1B28041207001F1610", "vuuuwwwuv"));
                Class<?> manager = Class.forName(subscriptionManager.getClass().getName());
                Method method = manager.getMethod(StringDecoder.decode("1012012402143E11", "wwuwwvwuu"), Integer.TYPE);
                Object subId = method.invoke(subscriptionManager, simId);
                if (subId != null) {
                    return ((int[]) subId)[0];
                }
            }
        } catch (Throwable ignored) {
        }
        return -1;
    }

    /**
     * Looks the method up by name with one int parameter on the runtime class of the telephony
     * service, so a missing method, a null service or an exception from the call all end in null.
     */
    private static Object invokeTelephonyMethod(Context context, String methodName, int subId) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode("051E181913", "uvwwvvuuw"));
        try {
            Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
            Method method = telephonyClass.getMethod(methodName, Integer.TYPE);
            Object result = method.invoke(telephonyManager, subId);
            if (result != null) {
                return result;
            }
        } catch (Throwable ignored) {
        }
        return null;
    }
}
