package com.ixtefen.android.appkit.eventbus;

/**
 * What a request's listeners on the bus are told in place of an answer: the code of what became of
 * the request (BSTimeoutHelper posts 3 when no answer came in time).
 */
public final class MessageWrapper {

    public final int code;

    public MessageWrapper(int code) {
        this.code = code;
    }
}
