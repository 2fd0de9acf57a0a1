// Stand-in for Tink's key serialization base under its shrunk name (com.google.crypto.tink.internal.u,
// Serialization): what a key parser reads a key from.
package com.google.crypto.tink.internal;

public abstract class u {
}
