package com.dalveren.cronet.lib.response;

/**
 * Abstract with no abstract members, so an empty anonymous subclass is enough to create an
 * instance.
 */
public abstract class CronetResponse {

    public static final class ResponseHolder {
        /**
         * One shared placeholder instance; it overrides nothing.
         */
        public static final CronetResponse empty = new CronetResponse() {};
    }
}
