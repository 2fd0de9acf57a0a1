/*
 * Gson TypeToken that captures the generic type List<? extends String>.
 */
package com.ixbevo.basesdk.config;

import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class CCMSConfig$getStringList$type$1 extends TypeToken<List<? extends String>> {
}
