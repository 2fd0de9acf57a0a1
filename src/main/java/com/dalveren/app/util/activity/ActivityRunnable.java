/*
 * Abstract Runnable base that declares no members of its own; subclasses supply run.
 */
package com.dalveren.app.util.activity;

public abstract class ActivityRunnable implements Runnable {
}
