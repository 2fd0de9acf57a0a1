/*
 * Marker type that adds no members to the business context registry contract.
 */
package com.dalveren.shopeenetwork.common.http;

import com.dalveren.shopeenetwork.common.http.businesscontext.BusinessContextRegistry;

public interface HttpBusinessContext extends BusinessContextRegistry {}
