/*
 * Concrete, final RequestOptions that passes itself as its own type argument and adds no members.
 */
package com.dalveren.core.imageloader;

public final class RequestBuilder extends RequestOptions<RequestBuilder> {
}
