/*
 * Typed result callback: onSuccess gets the data, and onError gets an int code plus two strings.
 */
package com.ixbevo.dynamo.template.interv;

public interface TemplateCallback<T> {
    void onSuccess(T data);
    void onError(int errorMsg, String info, String errCd);
}
