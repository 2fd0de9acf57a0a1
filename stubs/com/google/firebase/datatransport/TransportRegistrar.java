// Stand-in for Firebase's datatransport component registrar (firebase-datatransport, not served): a(container)
// is its component factory, the transport factory over the container's application context. No
// transport backend runs here, so the factory sends nothing.
package com.google.firebase.datatransport;

import android.content.Context;

import com.google.firebase.components.ComponentContainer;

public class TransportRegistrar {
    public static TransportFactory a(ComponentContainer container) {
        return new TransportFactory(container.get(Context.class));
    }

    /** The transport factory of one application context. */
    public static final class TransportFactory {
        public final Context context;

        public TransportFactory(Context context) {
            this.context = context;
        }
    }
}
