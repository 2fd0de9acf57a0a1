// The app's own holder that its shrinker placed in androidx.databinding's package (it is no part of
// data binding): the map views' tracksViewChanges fix switch, written from the multi-context config
// when a React context is made. An instance is the media SDK's default log module (SdkUtils uses it
// while no log module is registered): it writes to android.util.Log.
package androidx.databinding;

import android.util.Log;

import com.dalveren.sz.mmsregistry.modules.LogModule;

public final class AndroidLogModule implements LogModule {

    /** Whether the map views' tracksViewChanges fix is on (the config's default is on). */
    public static volatile boolean a = true;

    public AndroidLogModule() {
    }

    @Override
    public void log(int priority, String tag, String msg, Throwable throwable) {
        Log.println(priority, tag, throwable == null ? msg : msg + '\n' + Log.getStackTraceString(throwable));
    }
}
