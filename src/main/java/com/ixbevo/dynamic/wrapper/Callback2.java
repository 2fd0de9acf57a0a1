/*
 * Result callback: onError gets an int and a string, and onSuccess gets the response string.
 */
package com.ixbevo.dynamic.wrapper;

public interface Callback2<T> {
    void onError(int i, String s);
    void onSuccess(String response);
}
