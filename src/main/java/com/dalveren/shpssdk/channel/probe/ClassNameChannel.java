/*
 * Targets a service named by an explicit package and class, and counts as available only when its
 * package is installed. The request parcel starts with an interface token, and the transaction
 * code is the inherited 1.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;

import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.strings.StringDecoder;

public class ClassNameChannel extends BoundServiceChannel {
    public ClassNameChannel(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        // setClassName makes the bind intent explicit, so only that one component can answer.
        String pkg = StringDecoder.decode("14191B5B04141A040219115814191105181E13581210011C14121E13051307011C1412",
                "wvvuwuwww");
        String cls = StringDecoder.decode("14191A5904141A0603191159161911051A1F13581312011C14101F13051205"
                + "011C1410583313011E14103E11251204011E1410", "wvwwwuwuv");
        Intent intent = new Intent();
        intent.setClassName(pkg, cls);
        return intent;
    }

    @Override
    public boolean isAvailable() {
        try {
            if (this.context != null) {
                // getPackageInfo throws NameNotFoundException for a missing package, which the
                // catch turns into false; a null context also gives false.
                String pkg = StringDecoder.decode("151A1A5B04171B040318125914191204181F125B1310011F15121F120"
                        + "61207011F1512", "vuwuwvvwv");
                PackageManager pm = this.context.getPackageManager();
                PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);
                return packageInfo != null;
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
    public Parcel newRequestParcel() {
        Parcel parcel = super.newRequestParcel();
        String token = StringDecoder.decode("16181B5805141805031B105817181107191F11591213001C16131F"
                + "11041304001C1613583C3313001F16103F12261204001F1610", "uwvvvuuvv");
        // The token goes first in the parcel so the remote stub can match its descriptor before it
        // reads the call.
        parcel.writeInterfaceToken(token);
        return parcel;
    }
}
