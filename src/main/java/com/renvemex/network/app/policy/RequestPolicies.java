package com.renvemex.network.app.policy;

/**
 * Only holds the RequestMode enum and declares no methods.
 */
public interface RequestPolicies {

  /**
   * Designate how the request be handled.
   */
  enum RequestMode {

    REQUEST_AND_RESPONSE,
    REQUEST_NO_RESPONSE,
    REQUEST_WITH_ID_AND_RESPONSE_WITH_ID
  }
}
