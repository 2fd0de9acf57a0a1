// Stand-in for the Facebook SDK's automatic advanced matching view observer
// (com.facebook.appevents.aam.MetadataViewObserver): the feature is off here, so no view's
// input is read or matched.
package com.facebook.appevents.aam;

import android.view.View;

public class MetadataViewObserver {

    /** Looks at a view's entered text for matching; the feature is off, so nothing is read. */
    public static void a(View view, MetadataViewObserver observer) {
    }
}
