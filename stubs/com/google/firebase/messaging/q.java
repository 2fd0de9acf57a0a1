// Stand-in for Firebase Messaging's shrunk q (com.google.firebase.messaging.q): a blocking request
// to the FCM backend, answered by d. Without Play services there is no backend, so d fails with
// SERVICE_NOT_AVAILABLE, as FirebaseMessaging's stand-in getToken() does.
package com.google.firebase.messaging;

import java.io.IOException;

public class q {

    public Object d() throws IOException {
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }
}
