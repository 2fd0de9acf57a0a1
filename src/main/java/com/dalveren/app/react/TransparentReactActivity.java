/*
 * Concrete transparent-page activity that uses TransparentReactActivityBase behavior unchanged.
 */
package com.dalveren.app.react;

public class TransparentReactActivity extends TransparentReactActivityBase { }
