/*
 * Concrete React activity type that uses ReactActivityBase behavior unchanged.
 */
package com.dalveren.app.react;

public class ReactActivity2 extends ReactActivityBase { }
