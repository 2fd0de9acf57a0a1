/*
 * Generic result callback: onSuccess carries a value, onError a PasswordErrorCode plus op, message
 * and extra text.
 */
package com.dalveren.dalnezo.auth.password;

import com.dalveren.dalnezo.auth.password.model.type.PasswordErrorCode;

public interface PasswordCallback<T> {
  void onSuccess(T result);

  void onError(
      @PasswordErrorCode int code,
      int op,
      String message,
      String other);
}
