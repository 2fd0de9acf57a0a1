/*
 * Defers owner.resolveSourceUri(key, request) until invoked and returns that call's result.
 */
package com.dalveren.react.modules.imageview

class ResolveLambda(val owner: ReactImageView2, val key: String, val request: RequestOptions):()->Any?{
    override fun invoke(): Any? {
        return  owner.resolveSourceUri(key, request);
    }
}
