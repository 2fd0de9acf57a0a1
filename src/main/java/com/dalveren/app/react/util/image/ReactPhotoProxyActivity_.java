/*
 * Extends ReactPhotoProxyActivity to load resize options from intent extras and forward
 * view-change notifications. It also handles the picker result for request code 77.
 * readResizeExtras runs before the base onCreate and again on each setIntent. A successful result
 * passes the chosen image URIs to ImageProcessTask; any other result finishes with code 0.
 * IntentBuilder_ writes the same four extra keys and starts this activity.
 */
package com.dalveren.app.react.util.image;

import org.androidannotations.api.view.OnViewChangedNotifier;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.ActivityCompat;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public final class ReactPhotoProxyActivity_ extends ReactPhotoProxyActivity implements org.androidannotations.api.view.HasViews {
    public static final int defaultValue = 0;
    public final OnViewChangedNotifier viewHolder_ = new OnViewChangedNotifier();

    /**
     * Each field is read only when its key is present, so absent keys keep the current value, such
     * as one from an earlier intent.
     */
    public final void readResizeExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String key = "resizeWidth";
            if (extras.containsKey(key)) {
                this.resizeWidth = extras.getInt(key);
            }

            key = "resizeHeight";
            if (extras.containsKey(key)) {
                this.resizeHeight = extras.getInt(key);
            }

            key = "resizeQuality";
            if (extras.containsKey(key)) {
                this.resizeQuality = extras.getInt(key);
            }

            key = "disableResizing";
            if (extras.containsKey(key)) {
                this.disableResizing = extras.getBoolean(key);
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 77) {
            // -1 is Activity.RESULT_OK.
            if (resultCode == -1) {
                List stringArrayListExtra = intent.getStringArrayListExtra("add_product_image_uri_list");
                // Converts the URI list to a String array for ImageProcessTask.execute, which
                // takes each URI as one argument.
                new ImageProcessTask().execute((String[]) stringArrayListExtra.toArray(new String[stringArrayListExtra.size()]));
                return;
            }
            // 0 is Activity.RESULT_CANCELED. Request codes other than 77 get only the parent's
            // handling.
            setResult(0);
            finish();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // Make this activity's notifier the current one while onCreate runs, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHolder_);
        // This runs before super.onCreate so the resize fields are already set when the base class
        // starts.
        this.readResizeExtras();
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        this.viewHolder_.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        // Re-reads the extras so the resize options follow the newly set intent.
        this.readResizeExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams layoutParams) {
        super.setContentView(view, layoutParams);
        this.viewHolder_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHolder_.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Entry point for building a launch intent for this activity.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, ReactPhotoProxyActivity_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Only an Activity context can receive a result. Any other context gets a plain start,
            // and the request code is dropped.
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        /**
         * These extra keys must match the ones readResizeExtras looks for, or the values are
         * silently ignored.
         */
        public IntentBuilder_ resizeWidth(int resizeWidth) {
            return super.extra("resizeWidth", resizeWidth);
        }

        public IntentBuilder_ resizeHeight(int resizeHeight) {
            return super.extra("resizeHeight", resizeHeight);
        }

        public IntentBuilder_ resizeQuality(int resizeQuality) {
            return super.extra("resizeQuality", resizeQuality);
        }

        public IntentBuilder_ disableResizing(boolean disableResizing) {
            return super.extra("disableResizing", disableResizing);
        }
    }
}
