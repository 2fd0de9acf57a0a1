// Stand-in for Firebase Crashlytics' deferred analytics proxy (shrunk to com.google.firebase
// .crashlytics.a_2 in the app's code): b is the breadcrumb source in use (the disabled one until an
// analytics source comes, which never happens here), c the handlers kept for that source.
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.breadcrumbs.b_2;
import com.google.firebase.crashlytics.internal.breadcrumbs.c;
import com.google.firebase.crashlytics.internal.common.v;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public volatile b_2 b = new c();
    public final List<v> c = new ArrayList<>();
}
