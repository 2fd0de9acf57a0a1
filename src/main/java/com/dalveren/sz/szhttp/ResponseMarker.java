package com.dalveren.sz.szhttp;

/**
 * Marker types with no methods; they only give a type to check against.
 */
public interface ResponseMarker {

  interface TypeMarker {
  }
}
