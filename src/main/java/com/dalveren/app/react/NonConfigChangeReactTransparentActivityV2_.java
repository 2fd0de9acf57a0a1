/*
 * Extends ReactActivity2 with intent-extra loading and view-change notification. IntentBuilder_
 * puts launch settings into the intent as extras. readIntentExtras copies them into the inherited
 * fields in onCreate, before the superclass runs, and again whenever setIntent replaces the
 * intent. Each setContentView variant then tells viewHelper, so listeners registered during
 * onCreate see the new views.
 */
package com.dalveren.app.react;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Activity used by ReactNative modules.
 */
public final class NonConfigChangeReactTransparentActivityV2_
        extends ReactActivity2
        implements HasViews {

    public static final int INITIAL_VALUE = 0;
    /**
     * Listeners registered while this is the current notifier are called on each
     * notifyViewChanged, with this activity as the HasViews to search.
     */
    public final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    /**
     * A missing extras bundle or key leaves the field's current value unchanged. A later intent
     * without "orientation", for example, keeps the earlier orientation.
     */
    public final void readIntentExtras() {
        Bundle carg = getIntent().getExtras();
        if (carg != null) {
            if (carg.containsKey("moduleName")) {
                this.moduleName = carg.getString("moduleName");
            }
            if (carg.containsKey("bundleName")) {
                this.bundleName = carg.getString("bundleName");
            }
            if (carg.containsKey("propsEvent")) {
                this.propsEvent = carg.getString("propsEvent");
            }
            if (carg.containsKey("pushData")) {
                this.pushData = carg.getString("pushData");
            }
            if (carg.containsKey("secure")) {
                this.secure = carg.getBoolean("secure");
            }
            if (carg.containsKey("processingIndicator")) {
                this.processingIndicator = carg.getInt("processingIndicator");
            }
            if (carg.containsKey("enterType")) {
                this.enterType = carg.getInt("enterType");
            }
            if (carg.containsKey("orientation")) {
                this.orientation = carg.getInt("orientation");
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Install this activity's notifier while the superclass is created, then restore the previous one
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.viewHelper);
        // Extras are read before super.onCreate so the superclass already sees moduleName and the
        // other fields.
        readIntentExtras();
        super.onCreate(savedInstanceState);
        // Restoring the previous notifier sends later listener registrations elsewhere instead of
        // into viewHelper.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the view is set, so listeners can find the new views.
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reads extras so the fields follow the new intent; keys absent from it keep their old
        // values.
        readIntentExtras();
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        this.viewHelper.notifyViewChanged(this);
    }

    @Override
    public final <T extends View> T internalFindViewById(int id) {
        // Lets viewHelper listeners look up views by id through HasViews.
        return findViewById(id);
    }

    /**
     * Builds the intent that opens this activity; each setter puts the extra that
     * readIntentExtras reads back.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_> {
        public IntentBuilder_(Context context) {
            super(context, NonConfigChangeReactTransparentActivityV2_.class);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (context instanceof Activity) {
                ActivityCompat.startActivityForResult((Activity) context, intent, requestCode, lastOptions);
            } else {
                context.startActivity(intent, lastOptions);
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ moduleName(String moduleName) {
            // Each setter stores its extra under the key readIntentExtras looks for and returns
            // the builder for chaining.
            return super.extra("moduleName", moduleName);
        }

        public IntentBuilder_ propsEvent(String propsEvent) {
            return super.extra("propsEvent", propsEvent);
        }

        public IntentBuilder_ pushData(String pushData) {
            return super.extra("pushData", pushData);
        }

        public IntentBuilder_ secure(boolean secure) {
            return super.extra("secure", secure);
        }

        public IntentBuilder_ processingIndicator(int processingIndicator) {
            return super.extra("processingIndicator", processingIndicator);
        }

        public IntentBuilder_ enterType(int enterType) {
            return super.extra("enterType", enterType);
        }

        public IntentBuilder_ orientation(int orientation) {
            return super.extra("orientation", orientation);
        }
    }
}
