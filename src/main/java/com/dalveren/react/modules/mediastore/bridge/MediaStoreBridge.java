/*
 * Declares an interface with no methods, so implementers take on no obligations.
 */
package com.dalveren.react.modules.mediastore.bridge;

public interface MediaStoreBridge {
}
