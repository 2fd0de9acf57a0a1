// Stand-in for Firebase Remote Config's fetch-throttled exception (shrunk name
// com.google.firebase.remoteconfig.e, not served): a fetch refused because fetches came too often.
package com.google.firebase.remoteconfig;

public class e extends Exception {
    public e(String message) {
        super(message);
    }
}
