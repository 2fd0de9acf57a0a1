/*
 * Content observer that, on every change notification, calls native juqbyu (the same call made on
 * each activity resume) and ignores the URI and flags.
 */
package guard.core;

import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public class ContentChangeObserver extends ContentObserver {
    public ContentChangeObserver(Handler handler) {
        super(handler);
    }

    @Override
    public void onChange(boolean selfChange, Uri uri, int flags) {
        NativeBridge.juqbyu();
    }
}
