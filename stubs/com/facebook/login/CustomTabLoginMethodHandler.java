// Stand-in for the Facebook SDK (com.facebook.login.CustomTabLoginMethodHandler): login through a
// browser custom tab. b(handler, request, values) is the SDK's shrunk body that the app names: the
// task run once the tab answered, which completes the request with the answer's values.
package com.facebook.login;

import android.os.Bundle;

public class CustomTabLoginMethodHandler extends LoginMethodHandler {
    public CustomTabLoginMethodHandler(LoginClient loginClient) {
        super(loginClient);
    }

    public static void b(CustomTabLoginMethodHandler handler, LoginClient.Request request, Bundle values) {
        handler.onComplete(request, values);
    }
}
