/*
 * Supplies a source string; ILoginSignUpView checks its host activity for this before anything
 * else.
 */
package com.dalveren.app.ui.auth2;

public interface FromSourceProvider {
    String getFromSource();
}
