/*
 * Callback that receives one non-null ResultEvent for each reported result.
 */
package com.renreren.login.rnmodule.delegate;

import org.jetbrains.annotations.NotNull;

public interface ResultListener2 {
  void onResult(@NotNull ResultEvent result);
}
