/*
 * Immutable result passed to ResultListener2, pairing an integer code with a message.
 */
package com.renreren.login.rnmodule.delegate;

public final class ResultEvent {
    public final int code;
    public final String message;
    public ResultEvent(int code, String message){
        this.code = code;
        this.message = message;
    }
}
