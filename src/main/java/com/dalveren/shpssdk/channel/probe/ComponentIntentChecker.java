/*
 * Supplies the target component and request header for a bound-service probe, gated on a
 * particular package being installed. isAvailable looks that package up, createIntent names an
 * explicit class to reach, and newRequestParcel adds an interface token to the inherited request
 * parcel. check is not overridden, so the inherited logic runs with these three hooks.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import static com.dalveren.shpssdk.strings.StringDecoder.decode;
import com.dalveren.shpssdk.risk.LogUtils2;

public class ComponentIntentChecker extends BoundServiceChannel {

    public ComponentIntentChecker(Context context) {
        super(context);
    }

    // Stack traces are deliberately not printed.
    public static void INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ComponentIntentChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(Throwable e) {}

    @Override
    public boolean isAvailable() {
        try {
            if (context == null) {
                return false;
            }
            // getPackageInfo throws when the package is not installed, and the catch turns that
            // into false.
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(decode("161918590C031F5B1110001C14131F12061007001C1413", "uvuwvvvuu"), 0);
            return packageInfo != null;
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ComponentIntentChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
        }
        return false;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        // The intent carries only an explicit package and class and no action, so it matches that
        // one component.
        intent.setClassName(decode("14181B5B0F021C581312011F16101E11051205011F1610", "wwvuuwuvw"), decode("161918580D021E5B1110001C15121E13061007001C1512593310031C15101F13241207031C1510", "uvuvwwwuu"));
        return intent;
    }

    @Override
    public Parcel newRequestParcel() {
        // The token is written after whatever the inherited parcel already holds.
        Parcel requestData = super.newRequestParcel();
        requestData.writeInterfaceToken(decode("141818590F001C581112011C14101C11051005011C14105B3C3210011E16121C113C1801120513161610", "wwuwuuuvu"));
        return requestData;
    }
}
