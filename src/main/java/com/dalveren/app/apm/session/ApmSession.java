/*
 * Empty final class with no fields or methods.
 */
package com.dalveren.app.apm.session;

public final class ApmSession {}
