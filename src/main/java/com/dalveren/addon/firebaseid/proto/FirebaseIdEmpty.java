/*
 * Declares a type with no fields or methods, so instances carry no data.
 */
package com.dalveren.addon.firebaseid.proto;

public final class FirebaseIdEmpty {
}
