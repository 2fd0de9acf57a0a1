/*
 * Contract that supplies a string value and a boolean from createReactPackage.
 */
package com.dalveren.dalnezo.keyboard.interfaces;

public interface KeyboardStateProvider {
       String getValue();

       boolean createReactPackage();
}
