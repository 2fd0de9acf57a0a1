/*
 * Unchecked exception that carries a message. It is thrown when a result step's required input
 * list is null.
 */
package com.ixbevo.photopicker.processor;

public final class ResultException extends RuntimeException {
   public ResultException(String msg) {
      super(msg);
   }
}
