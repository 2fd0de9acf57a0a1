/*
 * Builds a bound-service request to a component in another package. The request carries this app's
 * package name, a hex digest of its first signing certificate, and a fixed tag. isAvailable
 * requires that package to be installed with a version code of at least 1. createIntent names the
 * component and action, and newRequestParcel writes the interface token followed by the three
 * strings. The check itself is inherited unchanged.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Parcel;

import static com.dalveren.shpssdk.strings.StringDecoder.decode;
import com.dalveren.shpssdk.risk.LogUtils2;

import java.security.MessageDigest;

public class SignatureInfoChecker extends BoundServiceChannel {
    public SignatureInfoChecker(Context context) {
        super(context);
    }

    // Stack traces are deliberately not printed.
    public static void INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_SignatureInfoChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(Throwable e) {}

    @Override
    public boolean isAvailable() {
        try {
            if (context == null ) {
                return false;
            }
            // A missing package makes getPackageInfo throw, so the method returns false before the
            // version code is read.
            PackageInfo packageInfo = context.getPackageManager()
                .getPackageInfo(decode("161818591E120E021405591A0713191E12", "uwuwvwwvu"), 0);

            long versionCode;
            // getLongVersionCode exists from API 28; before that only the int versionCode field is
            // available.
            if (Build.VERSION.SDK_INT >= 28) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            return versionCode >= 1;
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_SignatureInfoChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
        }
        return false;
    }

    @Override
    public Intent createIntent() {
        Intent intent = new Intent();
        intent.setComponent(
            new ComponentName(
                decode("15181A591F100C011606591807121B1C11", "vwwwwuuuw"),
                decode("14191A5B1F130E03170758180512181E13583E12121B031F110E251204011C1413", "wvwuwvwwv")
            )
        );
        intent.setAction(decode("1414021C18185B151A18591E100E0214065B1A07131B1E125B39253039293C3329263327233E3530", "uwvuwvuvu"));
        return intent;
    }

    @Override
    public Parcel newRequestParcel() {
        Parcel requestData = super.newRequestParcel();
        requestData.writeInterfaceToken(decode("15181A5B1E120E03160659180513191E13593F380710183E33", "vwwuvwwww"));
        // Parcel fields are positional, so the reader must take package name, hash and tag in
        // exactly this order. Both the name and the hash may be null, which writeString accepts.
        requestData.writeString(getPackageName());
        requestData.writeString(getSignatureHash());
        requestData.writeString(getStaticTag());
        return requestData;
    }

    private String getStaticTag() {
        return decode("38203C31", "wuuuvuwuv");
    }

    private String getSignatureHash() {
        Signature[] signs = null;
        try {
            // GET_SIGNATURES returns the signing certificates of this app itself. A lookup failure
            // leaves signs null, and the method then returns null.
            PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);

            signs = packInfo.signatures;
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_SignatureInfoChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
        }

        if (signs == null || signs.length <= 0) {
            return null;
        }

        // Only the first certificate is hashed, so with several signers the others are not
        // included.
        byte[] signatureBytes = signs[0].toByteArray();

        try {
            MessageDigest instance = MessageDigest.getInstance(decode("253D3647", "vuwvwwvwv"));
            byte[] digest = instance.digest(signatureBytes);

            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a
                // zero-padded pair. Byte 0x0A becomes 0x10A, then "10a", then "0a". Byte -1 masks
                // to 0xFF, giving "1ff", then "ff".
                sb.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1, 3));
            }
            return sb.toString();
        } catch (Throwable t) {
            LogUtils2.logErrorThrowable(t);
            INVOKEVIRTUAL_com_dalveren_shpssdk_risk_channel_probe_checks_SignatureInfoChecker_com_dalveren_app_asm_fix_printstack_PrintStackTraceShieldFix_printStackTrace(t);
        }
        return null;
    }

    /**
     * Without a context this returns null, and that null is written into the request parcel as is.
     */
    private String getPackageName() {
        if (context != null) {
            return context.getPackageName();
        }
        return null;
    }
}
