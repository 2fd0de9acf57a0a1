/*
 * Empty final class with no members; ConsentState holds one instance of it in a public field.
 */
package com.renreren.login.v2.consentflow;

public final class ConsentHelper {
}
