/*
 * Targets a service by both an action and an explicit component. It sends transaction code 3 with
 * an interface token first in the request, and counts as available when its package is installed.
 */
package com.dalveren.shpssdk.channel.probe;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;

import com.dalveren.shpssdk.strings.StringDecoder;

public class ComponentActionChannel extends BoundServiceChannel {
    public ComponentActionChannel(Context context) {
        super(context);
    }

    @Override
    public Intent createIntent() {
        String actionName = StringDecoder.decode("151A1B5B14060005581B06175B1416011F19185B37363630262529323C32",
                "vuvuuuuvv");
        String servicePkg = StringDecoder.decode("151A1A58140403055B1B0616582602060619131812180116040F313F31",
                "vuwvuwvvu");
        String className = StringDecoder.decode("141A1B5917060005591A061759250005061B121813190214070"
                + "F333E3158240305051A121A10180317070C323E33261305001C1613", "wuvwvuuvw");
        Intent intent = new Intent();
        intent.setAction(actionName);
        // The component makes the intent explicit, and the action still reaches the service in the
        // Intent it receives on bind.
        intent.setComponent(new ComponentName(servicePkg, className));
        return intent;
    }

    @Override
    public Parcel newRequestParcel() {
        Parcel data = super.newRequestParcel();
        String descriptor = StringDecoder.decode("16181A58160603045B180416582400060719101A12180314"
                + "040E313C33593F331C12361C111B3E1803100411141612", "uwwvwuvwu");
        data.writeInterfaceToken(descriptor);
        return data;
    }

    @Override
    public int getProtocolVersion() {
        // Replaces the base code 1; the remote binder selects what to run by this number.
        return 3;
    }

    @Override
    public boolean isAvailable() {
        try {
            String servicePkg = StringDecoder.decode("14181B5B170400055B1A04175B2502050619121A131B021607"
                    + "0F313E33", "wwvuvwuvu");
            // Only the throw matters here. A missing package raises NameNotFoundException and a
            // null context raises NullPointerException, and both end in false without logging,
            // unlike the sibling channels.
            context.getPackageManager().getPackageInfo(servicePkg, 0);
            return true;
        } catch (Throwable tr) {
            shieldPrintStackTrace(tr);
        }
        return false;
    }

    // Intentionally does nothing; stands in for printing stack traces.
    public static void shieldPrintStackTrace(Throwable t) {
    }

}
