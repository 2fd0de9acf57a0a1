/*
 * Empty marker interface for DNS listeners; it declares no methods.
 */
package com.dalveren.httpdns.listener;

public interface DnsListener {
}
