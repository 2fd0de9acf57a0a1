/*
 * Interface whose invoke returns an untyped object; the Module type parameter does not constrain
 * it.
 */
package com.dalveren.intercom;

public interface ModuleProvider<Module> {
  Object invoke();
}
