// Stand-in for the Facebook SDK (com.facebook.login.NativeAppLoginMethodHandler): login through the
// installed Facebook app. b(handler, request, extras) is the SDK's shrunk body that the app names:
// the task run with the app's answer, which completes the request with the answer's extras.
package com.facebook.login;

import android.os.Bundle;

public class NativeAppLoginMethodHandler extends LoginMethodHandler {
    public NativeAppLoginMethodHandler(LoginClient loginClient) {
        super(loginClient);
    }

    public static void b(NativeAppLoginMethodHandler handler, LoginClient.Request request, Bundle extras) {
        handler.onComplete(request, extras);
    }
}
