/*
 * HTTP methods a chat request can use: GET or POST.
 */
package com.dalveren.chat.sdk;

public enum HttpMethod {
    GET,
    POST
}
