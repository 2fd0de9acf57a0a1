/*
 * Deployment environments, declared from DEV through to LIVE.
 */
package com.ixbevo.basesdk.model;

public enum EnvironmentType {
  DEV,
  TEST,
  STAGING,
  UAT,
  STABLE,
  LIVE
}
