/*
 * A single action to run, taking no input and returning nothing.
 */
package com.dalveren.validate;

public interface ValidateCallback {
    void execute();
}
