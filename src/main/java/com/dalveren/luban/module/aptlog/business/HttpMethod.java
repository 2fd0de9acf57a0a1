/*
 * Lists the two HTTP request methods available in this package: GET and POST.
 */
package com.dalveren.luban.module.aptlog.business;

public enum HttpMethod {
    GET,
    POST
}
