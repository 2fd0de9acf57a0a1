/*
 * Declares the token calls: refreshToken takes SourceParams and revokeToken takes
 * ProductSourceParams, each returning its result wrapped in Result2.
 */
package com.ixbevo.addons.common.spprefreshtoken;

import com.ixbevo.addons.common.spprefreshtoken.model.Result2;
import com.ixbevo.addons.common.spprefreshtoken.model.ProductSourceParams;
import com.ixbevo.addons.common.spprefreshtoken.model.RefreshTokenParams;
import com.ixbevo.addons.common.spprefreshtoken.model.SourceParams;
import com.ixbevo.addons.common.spprefreshtoken.model.TokenParams;

import org.jetbrains.annotations.NotNull;

/**
 * Both calls return a non-null Result2. Refresh yields TokenParams, and revoke yields
 * RefreshTokenParams.
 */
public interface TokenRefreshApi {

  @NotNull
  Result2<TokenParams> refreshToken(@NotNull SourceParams params);

  @NotNull
  Result2<RefreshTokenParams> revokeToken(@NotNull ProductSourceParams params);
}
