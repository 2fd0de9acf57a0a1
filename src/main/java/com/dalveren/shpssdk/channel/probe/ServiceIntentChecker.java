/*
 * Starts a service in another package first and, only if the platform reports that it started,
 * runs the inherited bound-service check. isAvailable gates on a package being installed.
 * createIntent and newRequestParcel describe the component, action, extra and interface token used
 * for the binding. getProtocolVersion hands the fixed value 3 to the inherited channel.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Parcel;

import static com.dalveren.shpssdk.strings.StringDecoder.decode;
import com.dalveren.shpssdk.probe.checks.ResultCallback;
import com.dalveren.shpssdk.risk.LogUtils2;

public class ServiceIntentChecker extends BoundServiceChannel {

    public ServiceIntentChecker(Context context) {
        super(context);
    }

    // Stack traces are deliberately not printed.
    public static void INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ServiceIntentChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(Throwable e) {}

    @Override
    public boolean isAvailable() {
        try {
            if (context == null) {
                return false;
            }
            // getPackageInfo throws when the package is missing, and the catch below turns that
            // into false.
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(decode("14181A591B131C135B1A0416", "wwwwvwuwu"), 0);

            return packageInfo != null;
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ServiceIntentChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
        }
        return false;
    }

    @Override
    public int getProtocolVersion() {
        return 3;
    }

    @Override
    public Intent createIntent() {

        Intent intent = new Intent();
        intent.setClassName(decode("16191A5B18121F1358180516", "uvwuuvvwv"), decode("161A1A581A131F115818061658041204031F1610593B04163F11251007011F1412", "uuwvwwvuv"));
        intent.setAction(decode("1419185B1702185B1B04175B1416031F1A1859141C1B1103195B051204031C1612", "wvuuuwvuv"));
        // The extra carries this app's own package name, read from the context at the moment the
        // intent is built.
        intent.putExtra(decode("15191A5B1400195B1805175905170716185B061D101B171812", "vvwuvuwuu"), context.getPackageName());
        return intent;
    }

    @Override
    public Parcel newRequestParcel() {
        Parcel requestData = super.newRequestParcel();
        requestData.writeInterfaceToken(decode("14181859140218581A1E155B3A05163F123F1903100510161513", "wwuwvwvvv"));
        return requestData;
    }

    @Override
    public void check(ResultCallback callback) {
        // check neither tests isAvailable nor a null callback before starting the service. When
        // the start fails, it returns without calling the callback, so the caller gets neither
        // result.
        boolean result = startVerifyService();
        if (result) {
            super.check(callback);
        }
    }

    private boolean startVerifyService() {
        try {
            Intent intent = new Intent();
            // Setting both an explicit class and the package restricts resolution to that single
            // component.
            intent.setClassName(decode("1518185B1B111F115B1B0414", "vwuuvuvuu"), decode("141A1A591B121F135B1A061659051304011C1410593A05173D1B261207011E1513", "wuwwvvvwu"));
            intent.setPackage(decode("15181A591B121F11591B0416", "vwwwvvvuw"));
            intent.setAction(decode("141A1A5B17001959180414591416011E181B59060314070159041005031E1610", "wuwuuuwwu"));
            intent.putExtra(decode("151A185817001B5B1B05145B061407141858061E1218141810", "vuuvuuuuv"), context.getPackageName());
            intent.putExtra(decode("14191B591400195918041758071707161A5B0503181E18061203", "wvvwvuwwu"), true);
            // startService returns null when no matching service exists. On newer platforms it can
            // also throw, for example when background starts are not allowed, and the catch turns
            // that into false.
            ComponentName componentName = context.startService(intent);
            return componentName != null;
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_ServiceIntentChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
        }

        return false;
    }
}
