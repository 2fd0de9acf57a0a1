package com.dalveren.sz.szhttp;

import okhttp3.Request;

/**
 * Tracks one HTTP call: told when its request is sent, when its response passed validation and
 * when it failed. The nested types have no methods; they only give a type to check against.
 */
public interface ResponseMarker {

  void requestEnqueue(Request request);

  void responseValidate();

  void error(int responseCode, int errorCode, String errorMessage);

  interface TypeMarker {
  }

  interface Factory {
  }

  interface Listener extends Factory {
  }
}
