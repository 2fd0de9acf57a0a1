// Stand-in for Firebase Crashlytics' breadcrumb handler (shrunk to
// com.google.firebase.crashlytics.internal.common.v in the app's code): a(breadcrumb) takes one
// breadcrumb into the crash log. There is no Crashlytics here.
package com.google.firebase.crashlytics.internal.common;

public interface v {
    void a(String breadcrumb);
}
