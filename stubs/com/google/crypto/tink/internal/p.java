// Stand-in for Tink's primitive constructor under its shrunk name (com.google.crypto.tink.internal.p,
// the served Tink keeps it under its own name): a_2 is the function that builds a primitive from a
// key.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

public class p {
    public interface a_2 {
        Object a(androidx.transition.j key) throws GeneralSecurityException;
    }
}
