/*
 * Binds to a service chosen by action and package, sending the inherited transaction code 1 after
 * an interface token. isAvailable requires that a package be installed and that at least one
 * service answer an action query, so check binds only when both hold.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;

import com.dalveren.shpssdk.risk.LogUtils2;
import com.dalveren.shpssdk.strings.StringDecoder;

import java.util.List;

public final class PackageServiceChannel extends BoundServiceChannel {

    public PackageServiceChannel(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent(StringDecoder.decode(
                "161818590318111C055B180512181310031F16125B3826323B3C322628263224213C3633", "uwuwvwuuv"));
        // setPackage limits the implicit action intent to services in that one package.
        intent.setPackage(StringDecoder.decode("141918591F021402101E581D001E13", "wvuwwwuuu"));
        return intent;
    }

    @Override
    public Parcel newRequestParcel() {
        Parcel data = super.newRequestParcel();
        final String descriptor = StringDecoder.decode("15191A59021A121C0658190712191113031C151359161E111A"
                + "5B3A0613193312031F16103F1212190" + "31C101C1004251205011C1510", "vvwwwuvuu");
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public boolean isAvailable() {
        try {
            Context context = this.context;
            if (context == null) {
                return false;
            }
            PackageManager pm = context.getPackageManager();
            // The returned info is unused; the call only serves to throw NameNotFoundException for
            // a missing package.
            pm.getPackageInfo(StringDecoder.decode("14191A591D021401131E581F001C13", "wvwwuwuvv"), 0);
            Intent aidlIntent = new Intent(
                    StringDecoder.decode("151A18580018121F04581A05131B1313001E15105B392532383F33"
                            + "25"
                            + "2A263327213F3532", "vuuvuwvvw"));
            aidlIntent.setPackage(StringDecoder.decode("141A1B581E001701131E5B1E011F11", "wuvvvuvvv"));
            // A null or empty list means nothing there handles the action, so availability stays
            // false.
            List<ResolveInfo> resolveInfos = pm.queryIntentServices(aidlIntent, 0);
            if (resolveInfos != null && !resolveInfos.isEmpty()) {
                return true;
            }
        } catch (Throwable tr) {
            LogUtils2.logErrorThrowable(tr);
        }
        return false;
    }

}
