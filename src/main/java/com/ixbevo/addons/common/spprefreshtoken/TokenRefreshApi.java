package com.ixbevo.addons.common.spprefreshtoken;

import com.ixbevo.addons.common.spprefreshtoken.model.ApiResult;
import com.ixbevo.addons.common.spprefreshtoken.model.ProductSourceParams;
import com.ixbevo.addons.common.spprefreshtoken.model.RefreshTokenParams;
import com.ixbevo.addons.common.spprefreshtoken.model.SourceParams;
import com.ixbevo.addons.common.spprefreshtoken.model.TokenParams;

import org.jetbrains.annotations.NotNull;

/**
 * Both calls return a non-null ApiResult. Refresh yields TokenParams, and revoke yields
 * RefreshTokenParams.
 */
public interface TokenRefreshApi {

  @NotNull
  ApiResult<TokenParams> refreshToken(@NotNull SourceParams params);

  @NotNull
  ApiResult<RefreshTokenParams> revokeToken(@NotNull ProductSourceParams params);
}
