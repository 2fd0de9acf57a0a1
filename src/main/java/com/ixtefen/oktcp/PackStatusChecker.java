/*
 * Serves two roles, chosen by the constructor. With a TcpRequest it holds a result as payload,
 * with a TcpErrorType in state that OkTcpCall.finish reads to choose success or failure. With the
 * other constructor it wraps a Bundle, and a() checks that bundle's session entry.
 */
package com.ixtefen.oktcp;

import android.os.Bundle;

import com.google.android.play.core.assetpacks.f1;
import com.google.android.play.core.assetpacks.h1;
import com.google.android.play.core.assetpacks.i1;
import com.google.android.play.core.assetpacks.model.b_2;
import com.ixtefen.tcpcore.TcpRequest;
import com.ixtefen.tcpcore.exception.TcpErrorType;

public final class PackStatusChecker implements h1 {

    public Object payload;
    public Object state;


    public PackStatusChecker(TcpRequest request) {
        this.payload = request;
        this.state = TcpErrorType.NONE;
    }

    public PackStatusChecker(i1 a, Bundle bundle) {
        this.state = a;
        this.payload = bundle;
    }

    public PackStatusChecker(TcpRequest request, TcpErrorType error) {
        this.payload = request;
        this.state = error;
    }

    @Override
    public Object a() {
        // These casts hold only for the (i1, Bundle) constructor; on a result-holder instance they
        // throw ClassCastException.
        i1 mExt = (i1) this.state;
        Bundle bundle = (Bundle) this.payload;
        mExt.getClass();

        boolean result;
        int sessionId = bundle.getInt("session_id");
        // A session id of 0 returns true without looking up any earlier entry.
        if (sessionId == 0) {
            return true;
        }
        // A session with no stored entry also returns true.
        if (!mExt.c.containsKey(sessionId)) {
            return true;
        }

        f1 prev = mExt.c.get(sessionId);
        // When the stored entry's d field is 6, the result is false whatever status the bundle
        // carries.
        if (prev.c.d == 6) {
            return false;
        }
        int incoming = bundle.getInt(b_2.a("status", i1.c(bundle)));
        // Otherwise the result is the negation of the helper's verdict on the stored value and the
        // incoming status.
        result = !androidx.camera.core.impl.utils.b_2.e(prev.c.d, incoming);
        return result;
    }
}
