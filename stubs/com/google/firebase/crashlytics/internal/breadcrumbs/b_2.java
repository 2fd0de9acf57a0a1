// Stand-in for Firebase Crashlytics' breadcrumb source (shrunk to
// com.google.firebase.crashlytics.internal.breadcrumbs.b_2 in the app's code): c(handler) registers
// the handler its breadcrumbs go to.
package com.google.firebase.crashlytics.internal.breadcrumbs;

import com.google.firebase.crashlytics.internal.common.v;

public interface b_2 {
    void c(v handler);
}
