// Stand-in for Tink's MAC key under its shrunk name (com.google.crypto.tink.mac.g): a key, which the
// app's shrunk code passes as the shared key base androidx.transition.j.
package com.google.crypto.tink.mac;

public abstract class g extends androidx.transition.j {
}
