// Stand-in for Tink's key parser under its shrunk name (com.google.crypto.tink.internal.b_2, KeyParser;
// the served Tink keeps it under its own name): a_2 is the function that turns a key's serialization
// into a key.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

public class b_2 {
    public interface a_2 {
        androidx.transition.j f(u serialization) throws GeneralSecurityException;
    }
}
