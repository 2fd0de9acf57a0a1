package com.dalveren.addon.userinfo;

import com.dalveren.addon.userinfo.proto.AccountInfo;
import com.dalveren.addon.userinfo.proto.NonceCallback;
import com.dalveren.addon.userinfo.proto.ProductIdInfo;
import com.dalveren.addon.userinfo.proto.ProductIdRequest;
import com.dalveren.addon.userinfo.proto.TokenCallback;
import com.dalveren.addon.userinfo.proto.UserInfo2;

import org.jetbrains.annotations.NotNull;

/**
 * This addon is for getting userinfo
 */
public interface UserInfoProvider {

  /**
   * The userInfo you requested.
   */
  @NotNull
  UserInfo2 getUserInfo();

  /**
   * The account info of the current user.
   */
  @NotNull
  AccountInfo getAccountInfo();

  /**
   * Whether the user has logged in to the account
   */
  boolean isLoggedIn();

  /**
   * Session validity is its own check, apart from isLoggedIn. The token and nonce requests below
   * answer through their callbacks rather than through return values.
   */
  boolean isSessionValid();

  /**
   * Requests a token for the given product.
   */
  void requestToken(@NotNull ProductIdInfo productIdInfo, @NotNull TokenCallback callback);

  /**
   * Requests a nonce for the given product.
   */
  void requestNonce(@NotNull ProductIdRequest request, @NotNull NonceCallback callback);

}
