/*
 * Declares a callback that supplies the current session id as a string.
 */
package com.dalveren.app.dre.instantmodule;

public interface IGetSessionId {
    public String getSessionId();
}
