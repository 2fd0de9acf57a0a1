/*
 * Declares fetch and fetchAsync, each turning a FetchRequest into a FetchResponse and annotated to
 * return non-null.
 */
package com.ixbevo.addons.common.sppfetch;

import com.ixbevo.addons.common.sppfetch.proto.FetchRequest;
import com.ixbevo.addons.common.sppfetch.proto.FetchResponse;

import org.jetbrains.annotations.NotNull;

public interface FetchClient {
  @NotNull
  FetchResponse fetch(@NotNull FetchRequest params);

  @NotNull
  FetchResponse fetchAsync(@NotNull FetchRequest params);
}
