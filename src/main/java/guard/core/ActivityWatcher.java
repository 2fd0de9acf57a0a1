/*
 * Lifecycle callbacks that link each activity to the native checks. Creation hands the activity to
 * native xrwvva. Each resume calls native juqbyu; when native ynr() is true and ewqs() supplies
 * HTML, it shows a dialog that cannot be cancelled. Pauses finish the activity while ynr() stays
 * true. Tracer begin/end pairs bracket the created, started and resumed callbacks.
 */
package guard.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.dalveren.monitor.trace.Tracer;

import java.util.Locale;

public class ActivityWatcher implements Application.ActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        Tracer.begin("onActivityCreated", "vixuic/dcwsu/okdgf", "lifecycle");
        NativeBridge.xrwvva(activity);
        Tracer.end("onActivityCreated", "vixuic/dcwsu/okdgf", "lifecycle");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        Tracer.begin("onActivityStarted", "vixuic/dcwsu/okdgf", "lifecycle");
        Tracer.end("onActivityStarted", "vixuic/dcwsu/okdgf", "lifecycle");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Tracer.begin("onActivityResumed", "vixuic/dcwsu/okdgf", "lifecycle");
        NativeBridge.juqbyu();
        if (NativeBridge.ynr()) {
            if (NativeBridge.ewqs() != null) {
                // The button label depends on the device language: string 311 when it equals
                // native string 310, otherwise 312.
                String browserMessage = NativeBridge.vmr(Locale.getDefault().getLanguage().equals(NativeBridge.vmr(310)) ? 311 : 312);
                // Without a cancel option, the button is the only way out; it fires
                // LaunchIntentListener. Image tags in the HTML are resolved to app icons by
                // AppIconGetter.
                AlertDialog alertDialog = new AlertDialog.Builder(activity)
                        .setMessage(Html.fromHtml(NativeBridge.ewqs(), new AppIconGetter(activity), null))
                        .setPositiveButton(browserMessage, new LaunchIntentListener(activity))
                        .setCancelable(false)
                        .show();
                // The message view is looked up after show() because it exists only once the
                // dialog is displayed. LinkMovementMethod makes links in the HTML clickable.
                TextView alertMessageView = alertDialog.findViewById(android.R.id.message);
                if (alertMessageView != null) {
                    alertMessageView.setMovementMethod(LinkMovementMethod.getInstance());
                }
                // Tracer.end is called before the early return so the begin is matched on both
                // exit paths.
                Tracer.end("onActivityResumed", "vixuic/dcwsu/okdgf", "lifecycle");
                return;
            }
        }
        Tracer.end("onActivityResumed", "vixuic/dcwsu/okdgf", "lifecycle");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Reuses the flag tested on resume, so each activity is finished as it leaves the
        // foreground while the flag is true.
        if (NativeBridge.ynr()) {
            activity.finish();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }
}
