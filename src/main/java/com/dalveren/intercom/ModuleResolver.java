/*
 * Produces a module object, or null to let the next resolver in ModuleRegistry try.
 */
package com.dalveren.intercom;

public interface ModuleResolver {
  Object resolve();
}
