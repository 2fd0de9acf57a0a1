// Stand-in for Firebase Crashlytics' disabled breadcrumb source (shrunk to
// com.google.firebase.crashlytics.internal.breadcrumbs.c): the source in use while no analytics
// source is there; it produces no breadcrumbs, so a registered handler is never called.
package com.google.firebase.crashlytics.internal.breadcrumbs;

import com.google.firebase.crashlytics.internal.common.v;

public class c implements b_2 {
    @Override
    public void c(v handler) {
    }
}
